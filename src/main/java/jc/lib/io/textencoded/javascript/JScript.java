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
	checkbox_selectAll("""
		function checkboxSelectAll(source, name) {
			var boxes = document.getElementsByName(name);
			for (var i = 0; i < boxes.length; i++) boxes[i].checked = source.checked;
		}
		function checkboxSelectWith(source, name, attributeName, attributeValue) {
			var boxes = document.getElementsByName(name);
			for (var i = 0; i < boxes.length; i++)
				if (boxes[i].getAttribute(attributeName) == attributeValue) boxes[i].checked = source.checked;
		}
		""");

	public final String Script;

	JScript(final String pScript) {
		this.Script = pScript;
	}
}
