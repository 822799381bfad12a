/*
 * Moves the nodes of one graph by one force step per goAlgo call, taking tuning values from the
 * force_based_layout section of the configuration. Each step works on the graph's bodies, so
 * clustered nodes move together, and computes every force from positions taken before any body
 * moves. goAlgo returns false once a step moves nothing beyond the threshold, and the step cap
 * shrinks on every call whether or not anything moved.
 */
package graphview.layout;

import graphview.Configuration;
import graphview.graph.Graph;
import graphview.graph.Node;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Force-directed layout around the centre (0, 0): bodies repel each other, an edge pulls its ends
 * together by its weight, centralGravitation pulls by distance from the centre and gravitation by
 * size. Each step's moves are capped by a limit that cools from step to step.
 */
public class ForceBasedLayout {
    public static enum AlgorithmFeature { None };

    Graph graph;
    double centralGravitation;
    double gravitation;
    double repulsion;
    double attraction;
    /**
     * Cap on the length of one body's move; each call multiplies it by cooling.
     */
    double limit;
    double cooling;
    double threshold;

    public ForceBasedLayout(Configuration configuration, Graph graph, AlgorithmFeature feature, double centralGravitation, double gravitation) {
        this.graph = graph;
        this.centralGravitation = centralGravitation;
        this.gravitation = gravitation;
        this.repulsion = configuration.getInt("force_based_layout", "repulsion", 2000);
        // Percent settings: the defaults 5 and 95 become 0.05 and 0.95, so with max_step 20 the
        // cap falls to about 20 × 0.95^10 ≈ 12 after ten calls.
        this.attraction = configuration.getInt("force_based_layout", "attraction", 5) / 100.0;
        this.limit = configuration.getInt("force_based_layout", "max_step", 20);
        this.cooling = configuration.getInt("force_based_layout", "cooling", 95) / 100.0;
        this.threshold = configuration.getInt("force_based_layout", "threshold", 1);
    }

    /**
     * One step; false once no body moved more than the threshold.
     */
    public boolean goAlgo() {
        List<List<Node>> bodies = graph.getBodies();
        int n = bodies.size();
        double[] x = new double[n], y = new double[n], size = new double[n], fx = new double[n], fy = new double[n];
        Map<Node, Integer> bodyOf = new HashMap<>();
        for (int i = 0; i < n; i++) {
            for (Node node : bodies.get(i)) {
                // A body sits at the mean of its nodes' positions and weighs the sum of their
                // sizes.
                x[i] += node.x / bodies.get(i).size();
                y[i] += node.y / bodies.get(i).size();
                size[i] += node.size;
                bodyOf.put(node, i);
            }
        }
        for (int i = 0; i < n; i++) {
            for (int j = i + 1; j < n; j++) {
                double dx = x[j] - x[i], dy = y[j] - y[i];
                double distance = Math.hypot(dx, dy);
                // Bodies on the same point are pushed apart along x with distance taken as 1, so
                // each gets the full repulsion value, 2000 by default.
                if (distance == 0) {
                    dx = 1;
                    distance = 1;
                }
                // Repulsion falls as 1/distance: at distance 100 each body of the pair gets 2000 /
                // 100 = 20 away from the other.
                double force = repulsion / distance;
                fx[i] -= force * dx / distance;
                fy[i] -= force * dy / distance;
                fx[j] += force * dx / distance;
                fy[j] += force * dy / distance;
            }
        }
        double maxWeight = graph.getHeaviestEdgeWeight();
        for (Graph.Edge edge : graph.getEdges()) {
            int i = bodyOf.get(edge.from), j = bodyOf.get(edge.to);
            // An edge inside one body pulls nothing, since its ends move together.
            if (i == j) continue;
            // Attraction grows linearly with distance: an edge of the heaviest weight with bodies
            // 100 apart gives 0.05 × 100 = 5 each way.
            double pull = attraction * edge.weight / maxWeight;
            fx[i] += pull * (x[j] - x[i]);
            fy[i] += pull * (y[j] - y[i]);
            fx[j] += pull * (x[i] - x[j]);
            fy[j] += pull * (y[i] - y[j]);
        }
        boolean moved = false;
        for (int i = 0; i < n; i++) {
            double distance = Math.hypot(x[i], y[i]);
            fx[i] -= centralGravitation * x[i];
            fy[i] -= centralGravitation * y[i];
            // Size gravitation points at the centre with strength gravitation × size whatever the
            // distance; a body at the centre gets none, which also avoids dividing by zero.
            if (distance > 0) {
                fx[i] -= gravitation * size[i] * x[i] / distance;
                fy[i] -= gravitation * size[i] * y[i] / distance;
            }
            double step = Math.hypot(fx[i], fy[i]);
            // Scaling keeps direction: a force of 50 with cap 20 moves the body 20, and every node
            // of the body shifts by the same amount.
            double scale = step > limit ? limit / step : 1;
            for (Node node : bodies.get(i)) {
                node.x += fx[i] * scale;
                node.y += fy[i] * scale;
            }
            // Only the actual, capped move is compared with threshold.
            if (step * scale > threshold) moved = true;
        }
        limit *= cooling;
        return moved;
    }
}
