package jc.lib.io.textencoded.javascript;

/**
 * Scripts a page can require from its JcJavaScriptManager.
 */
public enum JScript {
	/**
	 * checkboxSelectAll(source, name) sets every checkbox named name to the state of source;
	 * checkboxSelectWith(source, name, attributeName, attributeValue) only those whose attribute
	 * attributeName equals attributeValue.
	 */
	checkbox_selectAll(""
			+ "function checkboxSelectAll(source, name) {\r\n"
			+ "	var boxes = document.getElementsByName(name);\r\n"
			+ "	for (var i = 0; i < boxes.length; i++) boxes[i].checked = source.checked;\r\n"
			+ "}\r\n"
			+ "function checkboxSelectWith(source, name, attributeName, attributeValue) {\r\n"
			+ "	var boxes = document.getElementsByName(name);\r\n"
			+ "	for (var i = 0; i < boxes.length; i++)\r\n"
			+ "		if (boxes[i].getAttribute(attributeName) == attributeValue) boxes[i].checked = source.checked;\r\n"
			+ "}\r\n");

	public final String Script;

	JScript(final String pScript) {
		this.Script = pScript;
	}
}
