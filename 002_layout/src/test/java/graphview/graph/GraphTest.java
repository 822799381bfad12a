/*
 * Tests graph operations on four weighted nodes, where a–b carries weight 10, b–c weight 2 and d
 * has no edge: moving nodes between subgraphs together with their edges, clustering and undoing
 * it, ranking sizes by weight, and force layout steps. Each test builds its graph from the same
 * node fields, so positions and sizes set in one step carry into the next step of that test.
 */
package graphview.graph;

import static org.junit.jupiter.api.Assertions.*;

import clusterer.DbscanClusterer;
import graphview.Configuration;
import graphview.layout.ForceBasedLayout;

import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class GraphTest {
    /**
     * The weights 4, 1, 9 and 9 give the ranking test a lowest node (b), a tied highest pair (c
     * and d) and one node in between (a).
     */
    Node a = new Node("a", 4), b = new Node("b", 1), c = new Node("c", 9), d = new Node("d", 9);

    Graph graph() {
        Graph graph = new Graph();
        for (Node node : List.of(a, b, c, d)) graph.addNode(node);
        graph.addEdge(a, b, 10);
        graph.addEdge(b, c, 2);
        return graph;
    }

    @Test
    void moveNodesCarriesTheEdgesBetweenTheMovedAndTheTargetNodes() {
        Graph main = graph();
        main.addEdge(c, d, 1);
        Graph from = new Graph(), to = new Graph();
        Graph.moveNodes(List.of(a, b, c), new Graph(), from, main);
        Graph.moveNodes(List.of(d), new Graph(), to, main);
        // Both a–b and b–c now lie in from, since all their ends were moved there; c–d spans from
        // and to.
        assertEquals(2, from.getEdges().size());
        Graph.moveNodes(List.of(c), from, to, main);
        assertEquals(List.of(a, b), List.copyOf(from.getAllNodes()));
        // After c leaves, from keeps a, b and a–b; the c–d edge is expected in to, where both its
        // ends now sit.
        assertEquals(1, from.getEdges().size());
        assertSame(a, from.getEdges().get(0).from);
        assertEquals(1, to.getEdges().size());
        assertSame(d, to.getEdges().get(0).to);
    }

    @Test
    void clustersNodesCloseByEdgeWeightAndDissolvesSmallClusters() {
        Graph graph = graph();
        graph.random();
        graph.doDbscanIterativeClustering(1, 0.5, DbscanClusterer.TabOrder.ACSENDING, 0);
        // Only the heavy a–b pair is expected to merge, so a and b share one position and three
        // bodies remain.
        assertEquals(3, graph.getBodies().size());
        assertEquals(a.x, b.x);
        assertEquals(a.y, b.y);
        assertNotEquals(c.x, d.x);
        graph.doDbscanIterativeClustering(1, 0.5, DbscanClusterer.TabOrder.ACSENDING, 3);
        // With the last argument at 3 the two-node cluster is not kept and all four nodes are
        // separate bodies again.
        assertEquals(4, graph.getBodies().size());
        graph.doDbscanIterativeClustering(1, 0.9, DbscanClusterer.TabOrder.ACSENDING, 0);
        assertEquals(2, graph.getBodies().size());
        graph.cancelClustering();
        assertEquals(4, graph.getBodies().size());
    }

    @Test
    void ranksSizesOnASquareRootCurve() {
        Weighted.rankObjectsNonlinear(List.of(a, b, c, d), 5, 17, 1);
        // Range 5 to 17: the lightest node b gets the minimum and the heaviest, c and d, the
        // maximum.
        assertEquals(5, b.size);
        assertEquals(17, c.size);
        assertEquals(c.size, d.size);
        assertEquals(12, a.size);
        Weighted.rankObjectsNonlinear(List.of(c, d), 5, 17, 1);
        // When every node has the same weight, the test expects each to get the maximum.
        assertEquals(17, d.size);
        Weighted.rankObjectsNonlinear(List.of(a, b, c), 5, 17, 4);
        // Changing the last argument alone moves a from 12 to 13.
        assertEquals(13, a.size);
    }

    @Test
    void forceStepsConvergeAndMoveClustersAsOneBody() {
        Graph graph = graph();
        Weighted.rankObjectsNonlinear(graph.getAllNodes(), 5, 16, 1);
        graph.random();
        graph.doDbscanIterativeClustering(1, 0.5, DbscanClusterer.TabOrder.ACSENDING, 0);
        ForceBasedLayout layout = new ForceBasedLayout(new Configuration(new Properties()), graph, ForceBasedLayout.AlgorithmFeature.None, 0.01, 0.5);
        int steps = 0;
        while (layout.goAlgo()) assertTrue(++steps < 500);
        // The clustered a and b must still coincide, so the cluster moved as one body.
        assertEquals(a.x, b.x, 1e-9);
        assertTrue(Math.hypot(c.x - d.x, c.y - d.y) > 10);
        assertTrue(Math.hypot(c.x - a.x, c.y - a.y) > 10);
    }
}
