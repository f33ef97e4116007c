/*
 * Tree node for parsed XML: tag, namespace, trimmed text content and child nodes.
 */
package ad.vast;

import java.util.ArrayList;

/**
 * Node element
 */
public class XmlNode {

	public String tagName;
	public String namespace;
	public String content = null;
	public ArrayList<XmlNode> children = new ArrayList<>();

	public XmlNode(String namespace, String tagName) {
		this.namespace = namespace;
		this.tagName = tagName;
	}

	public void setContent(String _content) {
		// Null or whitespace-only input is ignored and any earlier content is kept; otherwise the
		// trimmed text replaces it.
		if (_content == null) {
			return;
		}
		_content = _content.trim();
		if (_content.isEmpty()) {
			return;
		}
		this.content = _content;
	}

	@Override
	public String toString() {
		return "XmlTag: " + tagName + ", " + children.size() + " children, Content: " + content;
	}

}
