package graphview.layout;

import graphview.Configuration;
import graphview.graph.Graph;
import graphview.graph.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * Pushes apart nodes whose label boxes, centred on the nodes and widened by a margin, overlap.
 */
public class LabelAdjustLayout {
    Graph graph;
    LabelAdjustNodeDataProvider provider;
    double margin;

    public LabelAdjustLayout(Configuration configuration, Graph graph, LabelAdjustNodeDataProvider provider) {
        this.graph = graph;
        this.provider = provider;
        // The margin is added once per pair, so it is the least gap left between two label boxes,
        // not a border on each box.
        this.margin = configuration.getInt("label_adjust_layout", "margin", 2);
    }

    /**
     * Parts every overlapping pair along the line between their centres (horizontally where they
     * coincide), just far enough; returns whether any two overlapped.
     */
    public boolean goAlgo() {
        List<Node> nodes = new ArrayList<>(graph.getAllNodes());
        boolean overlapped = false;
        for (int i = 0; i < nodes.size(); i++) {
            for (int j = i + 1; j < nodes.size(); j++) {
                Node a = nodes.get(i), b = nodes.get(j);
                double dx = b.x - a.x, dy = b.y - a.y;
                double overlapX = (provider.getWidth(a) + provider.getWidth(b)) / 2 + margin - Math.abs(dx);
                double overlapY = (provider.getHeight(a) + provider.getHeight(b)) / 2 + margin - Math.abs(dy);
                // Boxes that only touch, with zero overlap, count as apart. This is what lets a
                // repeated pass return false.
                if (overlapX <= 0 || overlapY <= 0) continue;
                overlapped = true;
                double distance = Math.hypot(dx, dy);
                // Coincident nodes have no direction between them, so they are parted along x.
                double ux = distance == 0 ? 1 : dx / distance, uy = distance == 0 ? 0 : dy / distance;
                // This is the distance along the centre line that clears one axis, halved because
                // both nodes move. For dx 3, dy 4, overlapX 6, overlapY 2: min(10, 2.5) / 2 moves
                // each node 1.25.
                double push = Math.min(ux == 0 ? Double.POSITIVE_INFINITY : overlapX / Math.abs(ux), uy == 0 ? Double.POSITIVE_INFINITY : overlapY / Math.abs(uy)) / 2;
                // Positions change in place, so later pairs see moved nodes and a push can make
                // new overlaps. Callers repeat until this returns false.
                a.x -= ux * push;
                a.y -= uy * push;
                b.x += ux * push;
                b.y += uy * push;
            }
        }
        return overlapped;
    }
}
