package finance;

import com.yahoo.mobile.android.broadway.factory.NodeFactory;
import com.yahoo.mobile.android.broadway.layout.BoxNode;

import java.util.Map;

/**
 * Builds the node of a "finance" layout element (the quote card of a finance answer): it lays out
 * as a box of its children with the element's common attributes.
 */
public class FinanceNodeFactory extends NodeFactory {
    @Override
    public BoxNode getNode(final Map<String, ?> jsonMap) {
        BoxNode node = new BoxNode();
        setAttributes(jsonMap, node);
        return node;
    }
}
