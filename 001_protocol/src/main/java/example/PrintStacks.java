package example;

import java.util.ArrayList;
import java.util.List;

import jsonreader.JsonReader;
import protocol.CustomStack;
import protocol.Protocol;
import protocol.Stack;
import protocol.TcpProtocol;

/**
 * Example caller: reads a JSON-lines file of stack records and prints, for each record, its count
 * and the endpoints of its layers once Ethernet and IP are turned to the upper protocol's direction.
 */
public class PrintStacks {

    public static void main(String[] args) throws Exception {
        JsonReader reader = new JsonReader(args[0]);
        Stack stack;
        // readStack gives null once the input is used up, which ends the loop.
        while ((stack = reader.readStack()) != null) {
            System.out.println("count " + stack.count);
            CustomStack custom = stack.toCustomStack();
            if (custom == null) {
                System.out.println("  not an Ethernet/IP stack");
                continue;
            }
            List<Protocol> layers = new ArrayList<>();
            layers.add(custom.ethernet);
            // ip is null when the record holds Ethernet alone.
            if (custom.ip != null) layers.add(custom.ip);
            for (Protocol protocol : custom.protocols) {
                // Emails carried by a TCP layer print just before it, in the order they had in the
                // record.
                if (protocol instanceof TcpProtocol && ((TcpProtocol) protocol).emails != null) {
                    layers.addAll(((TcpProtocol) protocol).emails);
                }
                layers.add(protocol);
            }
            for (Protocol layer : layers) {
                System.out.println("  " + layer.getClass().getSimpleName() + " " + layer.getSrcId() + " -> " + layer.getDstId());
            }
        }
        reader.close();
    }
}
