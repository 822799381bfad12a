/*
 * Tests the concept-map layouts on a main graph split into a left list (alpha, beta, gamma, delta)
 * and a right list (gamma, x): name parsing, settings keys, the full layout, the cut variant that
 * keeps the largest nodes, and label adjustment of two coincident nodes. Label boxes come from a
 * fixed provider, so expected sizes and gaps can be worked out by hand.
 */
package graphview.layout;

import static org.junit.jupiter.api.Assertions.*;

import graphview.Configuration;
import graphview.MultipleGraphModel;
import graphview.graph.Graph;
import graphview.graph.Node;

import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ConceptMapLayoutTest {
    /**
     * A label box is label length times size wide and size high; "ab" at size 10 is 20 by 10.
     */
    static final LabelAdjustNodeDataProvider PROVIDER = new LabelAdjustNodeDataProvider() {
        public double getWidth(Node node) {
            return node.getLabel().length() * node.size;
        }

        public double getHeight(Node node) {
            return node.size;
        }
    };

    Node a = new Node("alpha", 10), b = new Node("beta", 9), c = new Node("gamma", 1), d = new Node("delta", 1);
    /**
     * The right graph has its own "gamma", much heavier than the left one, while the left "delta"
     * has no right node of the same label.
     */
    Node rightC = new Node("gamma", 10), x = new Node("x", 1);

    MultipleGraphModel model() {
        Graph main = new Graph();
        for (Node node : List.of(a, b, c, d, rightC, x)) main.addNode(node);
        main.addEdge(a, b, 10);
        main.addEdge(b, c, 2);
        main.addEdge(a, d, 5);
        main.addEdge(d, x, 3);
        main.addEdge(rightC, x, 1);
        return new MultipleGraphModel(main, List.of(a, b, c, d), List.of(rightC, x));
    }

    static Configuration configuration(String... keysAndValues) {
        Properties properties = new Properties();
        // Arguments are read as key, value pairs; an odd count fails with an index out of bounds.
        for (int i = 0; i < keysAndValues.length; i += 2) properties.setProperty(keysAndValues[i], keysAndValues[i + 1]);
        return new Configuration(properties);
    }

    static List<String> labels(Graph graph) {
        return graph.getAllNodes().stream().map(Node::getLabel).collect(Collectors.toList());
    }

    @Test
    void parsesInitLayoutNames() {
        assertEquals(Layout.InitLayout.ConceptMapCutLayout, Layout.parseInitLayout("concept_map_cut"));
        assertEquals(Layout.InitLayout.ConceptMapLayout, Layout.parseInitLayout("concept_map"));
        // Matching is case-sensitive: "Concept_Map" and null both fall back to
        // ForceBasedAndLabelAdjustLayout.
        assertEquals(Layout.InitLayout.ForceBasedAndLabelAdjustLayout, Layout.parseInitLayout("Concept_Map"));
        assertEquals(Layout.InitLayout.ForceBasedAndLabelAdjustLayout, Layout.parseInitLayout(null));
    }

    @Test
    void readsSettingsUnderTheirKeys() {
        ConceptMapLayout layout = new ConceptMapLayout(configuration("concept_map_layout.left_min_size", "3",
            "concept_map_layout.left_max_size", "30", "concept_map_layout.right_min_size", "4",
            "concept_map_layout.right_threshold", "9", "concept_map_layout.number", "12"));
        assertEquals(3, layout.leftMinSize);
        assertEquals(30, layout.leftMaxSize);
        assertEquals(4, layout.rightMinSize);
        assertEquals(9, layout.rightThreshold);
        assertEquals(12, layout.number);
        // These two values are not set here; the test expects 16 and 7 for them.
        assertEquals(16, layout.rightMaxSize);
        assertEquals(7, layout.leftThreshold);
    }

    @Test
    void laysOutMovingSmallLeftNodesWithoutABigRightTwin() {
        MultipleGraphModel model = model();
        Configuration configuration = configuration();
        new ConceptMapLayout(configuration).doConceptMapLayout(model, 0.01, 0.5, PROVIDER);
        assertEquals(List.of("alpha", "beta", "gamma"), labels(model.graph1));
        // Delta, small and with no heavy right twin, is expected to have moved to graph2; gamma
        // stays left because the right gamma covers it.
        assertEquals(List.of("gamma", "x", "delta"), labels(model.graph2));
        assertEquals(List.of(16.0, 15.0, 5.0), model.graph1.getAllNodes().stream().map(node -> node.size).collect(Collectors.toList()));
        assertEquals(5.0, d.size);
        assertEquals(16.0, rightC.size);
        // Delta's edges to alpha and x must not remain in graph1 after the move.
        assertTrue(model.graph1.getEdges().stream().noneMatch(edge -> edge.from == d || edge.to == d));
        // The layout must leave no overlapping label boxes in graph1, so a fresh adjustment pass
        // finds nothing to part.
        assertFalse(new LabelAdjustLayout(configuration, model.graph1, PROVIDER).goAlgo());
        assertNotEquals(a.x, b.x);
    }

    @Test
    void cutKeepsTheLargestNodes() {
        MultipleGraphModel model = model();
        new ConceptMapLayout(configuration("concept_map_layout.number", "2")).doConceptMapCutLayout(model, 0.01, 0.5, PROVIDER);
        assertEquals(List.of("alpha", "beta"), labels(model.graph1));
        // Only the alpha–beta edge survives, as beta–gamma lost its gamma end.
        assertEquals(1, model.graph1.getEdges().size());
        model.graph1.cut(5);
        assertEquals(2, model.graph1.getAllNodes().size());
    }

    @Test
    void labelAdjustPartsCoincidentNodes() {
        Graph graph = new Graph();
        Node first = new Node("ab", 1), second = new Node("cd", 1);
        first.size = second.size = 10;
        graph.addNode(first);
        graph.addNode(second);
        LabelAdjustLayout layout = new LabelAdjustLayout(configuration("label_adjust_layout.margin", "4"), graph, PROVIDER);
        assertTrue(layout.goAlgo());
        assertFalse(layout.goAlgo());
        // Both boxes are 20 wide, so overlap is 20 + 4 − 0 = 24 with the nodes coincident;
        // distance 0 picks the unit (1, 0), each node moves 12, and the second pass sees 24 − 24 =
        // 0 and reports no overlap.
        assertEquals(24, second.x - first.x, 1e-9);
        assertEquals(first.y, second.y);
    }
}
