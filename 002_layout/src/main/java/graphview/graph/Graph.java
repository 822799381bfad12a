package graphview.graph;

import clusterer.DbscanClusterer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Nodes joined by weighted edges; while clustered, each cluster moves as one body.
 */
public class Graph {
    public static class Edge {
        public final Node from;
        public final Node to;
        public final double weight;

        public Edge(Node from, Node to, double weight) {
            this.from = from;
            this.to = to;
            this.weight = weight;
        }
    }

    /**
     * Insertion order is kept, so nodes and single bodies come in the order they were added.
     */
    private final Set<Node> nodes = new LinkedHashSet<>();
    private final List<Edge> edges = new ArrayList<>();
    /**
     * Null while not clustered.
     */
    private List<List<Node>> clusters;
    /**
     * Unseeded, so random() places nodes differently on each run.
     */
    private final Random random = new Random();

    public void addNode(Node node) {
        nodes.add(node);
    }

    public void addEdge(Node from, Node to, double weight) {
        edges.add(new Edge(from, to, weight));
    }

    /**
     * The live set, not a copy.
     */
    public Collection<Node> getAllNodes() {
        return nodes;
    }

    public List<Edge> getEdges() {
        return edges;
    }

    /**
     * 0 when there are no edges. Starting at 0 also means negative weights never count as
     * heaviest.
     */
    public double getHeaviestEdgeWeight() {
        double heaviest = 0;
        for (Edge edge : edges) heaviest = Math.max(heaviest, edge.weight);
        return heaviest;
    }

    /**
     * The parts that move as one: each cluster while clustered, and every other node alone.
     */
    public List<List<Node>> getBodies() {
        List<List<Node>> bodies = new ArrayList<>();
        Set<Node> inCluster = new HashSet<>();
        if (clusters != null) {
            // Clusters come first, then each unclustered node as a body of its own.
            bodies.addAll(clusters);
            for (List<Node> cluster : clusters) inCluster.addAll(cluster);
        }
        for (Node node : nodes) {
            if (!inCluster.contains(node)) bodies.add(List.of(node));
        }
        return bodies;
    }

    public void random() {
        for (Node node : nodes) {
            // Uniform in [-100, 100) on each axis.
            node.x = random.nextDouble() * 200 - 100;
            node.y = random.nextDouble() * 200 - 100;
        }
    }

    /**
     * The nodes leave from with their edges and join to, which takes from main the edges between
     * them and its own nodes.
     */
    public static void moveNodes(Collection<Node> nodesToMove, Graph from, Graph to, Graph main) {
        Set<Node> moved = new HashSet<>(nodesToMove);
        from.nodes.removeAll(moved);
        // An edge leaves when either end moves, even if its other end stays.
        from.edges.removeIf(edge -> moved.contains(edge.from) || moved.contains(edge.to));
        to.nodes.addAll(nodesToMove);
        for (Edge edge : main.edges) {
            // Only edges that touch a moved node are taken, so edges to already holds are not
            // added twice.
            if ((moved.contains(edge.from) || moved.contains(edge.to)) && to.nodes.contains(edge.from) && to.nodes.contains(edge.to)) {
                to.edges.add(edge);
            }
        }
    }

    /**
     * Two nodes joined by an edge are 1 - weight / heaviest edge weight apart, others never
     * neighbours. Clusters of fewer than minClusterSize nodes are dissolved; each kept cluster's
     * nodes are gathered at their centre.
     */
    public void doDbscanIterativeClustering(int minPoints, double eps, DbscanClusterer.TabOrder order, int minClusterSize) {
        double maxWeight = getHeaviestEdgeWeight();
        Map<Node, Map<Node, Double>> distances = new HashMap<>();
        for (Edge edge : edges) {
            // The heaviest edge gives 0 and one of half its weight gives 0.5.
            double distance = 1 - edge.weight / maxWeight;
            // Both directions are stored, so distance is symmetric. Parallel edges keep the
            // shortest.
            distances.computeIfAbsent(edge.from, node -> new HashMap<>()).merge(edge.to, distance, Math::min);
            distances.computeIfAbsent(edge.to, node -> new HashMap<>()).merge(edge.from, distance, Math::min);
        }
        // Nodes with no edge between them are infinitely far apart, so they are never neighbours.
        clusters = DbscanClusterer.cluster(nodes, (a, b) -> distances.getOrDefault(a, Map.of()).getOrDefault(b, Double.POSITIVE_INFINITY), minPoints, eps, order);
        // Nodes of a dissolved cluster go back to moving alone in getBodies.
        clusters.removeIf(cluster -> cluster.size() < minClusterSize);
        for (List<Node> cluster : clusters) {
            double x = 0, y = 0;
            for (Node node : cluster) {
                // Each term is divided by the size, so the sums are the mean position.
                x += node.x / cluster.size();
                y += node.y / cluster.size();
            }
            for (Node node : cluster) {
                node.x = x;
                node.y = y;
            }
        }
    }

    public void cancelClustering() {
        clusters = null;
    }

    /**
     * Keeps the number largest nodes and the edges among them.
     */
    public void cut(int number) {
        if (nodes.size() <= number) return;
        List<Node> bySize = new ArrayList<>(nodes);
        // List.sort is stable, so among equal sizes the nodes added earlier are kept.
        bySize.sort(Comparator.comparingDouble((Node node) -> node.size).reversed());
        // They leave this graph only. Other graphs holding them are untouched.
        Set<Node> removed = new HashSet<>(bySize.subList(number, bySize.size()));
        nodes.removeAll(removed);
        edges.removeIf(edge -> removed.contains(edge.from) || removed.contains(edge.to));
    }
}
