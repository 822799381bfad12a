package graphview;

import graphview.graph.Graph;
import graphview.graph.Node;

import java.util.Collection;

/**
 * The main graph, holding every node and edge, and its two parts: graph1 (left) and graph2 (right).
 */
public class MultipleGraphModel {
    public Graph mainGraph;
    public Graph graph1 = new Graph();
    public Graph graph2 = new Graph();

    /**
     * Each part takes its nodes and, from the main graph, the edges among them.
     */
    public MultipleGraphModel(Graph mainGraph, Collection<Node> leftNodes, Collection<Node> rightNodes) {
        this.mainGraph = mainGraph;
        // The source is a fresh empty graph, so nothing leaves mainGraph. The parts share their
        // Node and Edge objects with it.
        Graph.moveNodes(leftNodes, new Graph(), graph1, mainGraph);
        Graph.moveNodes(rightNodes, new Graph(), graph2, mainGraph);
    }
}
