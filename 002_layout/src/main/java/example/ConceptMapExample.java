/*
 * Builds a main graph of labelled, weighted nodes and weighted edges, splits it into a left and a
 * right part, and runs the concept-map cut layout with a configuration and a label-sized node
 * provider before printing both parts. The parts get separate Node objects, so a label such as
 * router appears as two unrelated nodes.
 */
package example;

import graphview.Configuration;
import graphview.MultipleGraphModel;
import graphview.graph.Graph;
import graphview.graph.Node;
import graphview.layout.ConceptMapLayout;
import graphview.layout.LabelAdjustNodeDataProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Example caller: builds a small concept map, lays it out with the cut concept-map layout and
 * prints each node of both parts with its size and position.
 */
public class ConceptMapExample {

    public static void main(String[] args) {
        String[] leftLabels = {"network", "router", "switch", "packet", "protocol", "firewall", "vlan"};
        double[] leftWeights = {40, 25, 18, 30, 22, 3, 2};
        String[] rightLabels = {"router", "packet", "cable", "firewall"};
        double[] rightWeights = {20, 35, 5, 4};
        Graph main = new Graph();
        List<Node> left = new ArrayList<>(), right = new ArrayList<>();
        for (int i = 0; i < leftLabels.length; i++) left.add(new Node(leftLabels[i], leftWeights[i]));
        for (int i = 0; i < rightLabels.length; i++) right.add(new Node(rightLabels[i], rightWeights[i]));
        left.forEach(main::addNode);
        right.forEach(main::addNode);
        // Each row is {from index, to index, edge weight} into the left list; the right rows below
        // index the right list.
        int[][] leftEdges = {{0, 1, 9}, {0, 2, 4}, {0, 3, 3}, {3, 4, 8}, {1, 5, 3}, {2, 6, 2}, {1, 3, 2}};
        for (int[] edge : leftEdges) main.addEdge(left.get(edge[0]), left.get(edge[1]), edge[2]);
        int[][] rightEdges = {{0, 1, 6}, {0, 2, 4}, {1, 3, 2}};
        for (int[] edge : rightEdges) main.addEdge(right.get(edge[0]), right.get(edge[1]), edge[2]);
        // Each part receives its own nodes and only those main-graph edges whose ends are both
        // among them.
        MultipleGraphModel model = new MultipleGraphModel(main, left, right);

        Properties settings = new Properties();
        // Stored under section concept_map_layout, keys number and left_threshold, in the
        // section.key form that Configuration.getInt looks up.
        settings.setProperty("concept_map_layout.number", "4");
        settings.setProperty("concept_map_layout.left_threshold", "8");
        Configuration configuration = new Configuration(settings);
        LabelAdjustNodeDataProvider provider = new LabelAdjustNodeDataProvider() {
            public double getWidth(Node node) {
                // Width grows with label length and size: "router" at size 10 gives 6 × 10 × 0.6 =
                // 36, with height 12.
                return node.getLabel().length() * node.size * 0.6;
            }

            public double getHeight(Node node) {
                return node.size * 1.2;
            }
        };
        new ConceptMapLayout(configuration).doConceptMapCutLayout(model, 0.01, 0.5, provider);

        System.out.println("graph1 (left):");
        for (Node node : model.graph1.getAllNodes()) print(node);
        System.out.println("graph2 (right):");
        for (Node node : model.graph2.getAllNodes()) print(node);
    }

    static void print(Node node) {
        // Label left-aligned in ten characters; size and coordinates to one decimal.
        System.out.printf("  %-10s size %4.1f at (%7.1f, %7.1f)%n", node.getLabel(), node.size, node.x, node.y);
    }
}
