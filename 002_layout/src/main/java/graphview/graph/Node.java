package graphview.graph;

/**
 * A labelled, weighted node with a position.
 */
public class Node extends Weighted {
    private final String label;
    public double x;
    public double y;

    /**
     * size stays 0 until something sets it.
     */
    public Node(String label, double weight) {
        this.label = label;
        this.weight = weight;
    }

    public String getLabel() {
        return label;
    }
}
