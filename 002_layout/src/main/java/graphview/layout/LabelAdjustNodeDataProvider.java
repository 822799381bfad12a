package graphview.layout;

import graphview.graph.Node;

/**
 * The caller's measure of a node's drawn label.
 */
public interface LabelAdjustNodeDataProvider {
    /**
     * Full label width in node coordinates, with the box centred on the node.
     */
    double getWidth(Node node);

    /**
     * Full label height, compared along y.
     */
    double getHeight(Node node);
}
