/*
 * Builds ResponseItem wrappers from an extension's XML. Each Responses/Response node under
 * extension.d becomes one VASTValues holding its action and type attributes, its parsed child
 * values and its priority. DialogFlow sorts the resulting list and consumes it.
 */
package app.dialog;

import com.pelrorio.vast.VASTExtension;
import com.pelrorio.vast.model.VASTValues;

import media.ValuesParser;

import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import xml.NodeIterable;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResponseItem {
    VASTValues values;

    /**
     * Returns null for a null extension and an empty list when no nodes match. The action and type
     * attributes must be present, because getNamedItem returns null for a missing attribute and
     * reading its value would then throw.
     */
    public static List<ResponseItem> parseResponses(VASTExtension extension) throws XPathExpressionException {
        if (extension == null) {
            return null;
        } else {
            XPath xpath = XPathFactory.newInstance().newXPath();
            NodeList responseNodeList = (NodeList) xpath.evaluate("Responses/Response", extension.d, XPathConstants.NODESET);
            List<ResponseItem> responses = new ArrayList<>();

            for (Node responseNode : new NodeIterable(responseNodeList)) {
                String action = responseNode.getAttributes().getNamedItem("action").getNodeValue();
                String type = responseNode.getAttributes().getNamedItem("type").getNodeValue();
                Node priorityNode = responseNode.getAttributes().getNamedItem("priority");
                String priorityStr = priorityNode != null ? priorityNode.getNodeValue() : null;
                // A missing priority counts as 0; a non-numeric one makes Integer.parseInt throw
                // NumberFormatException.
                int priority = priorityStr != null ? Integer.parseInt(priorityStr) : 0;
                List<VASTValues.b_2> values = ValuesParser.parseValues(xpath, responseNode);
                responses.add(new ResponseItem(action, type, values.toArray(new VASTValues.b_2[values.size()]), priority));
            }
            return responses;
        }
    }

    /**
     * The first two arguments go to VASTValues in the same order; parseResponses passes the action
     * attribute first and the type attribute second.
     */
    public ResponseItem(String listener, String action, VASTValues.b_2[] list, int priority) {
        this(new VASTValues(listener, action, list, priority));
    }

    public ResponseItem(VASTValues values) {
        this.values = values;
    }
}
