/*
 * Mutable holder for a debug entry: a method name, a description, a required flag, debug content,
 * and its child list kept as a single string rather than a collection. The five-argument
 * constructor sets every field, while the no-argument one leaves the strings null and the flag
 * false.
 */
package com.gd.gdlib.dto;

public class GDDebugParent {

    private String method;	//方法名

    private String instructions;	//方法说明

    /**
     * The getter is isRequire() and the setter is setRequire(), so bean-style tools see this as a
     * property named require.
     */
    private boolean isRequire;	//是否必传

    private String debugContent;	//调试内容

    private String debugChildren;	//子节点列表

    public GDDebugParent() {
        super();
    }

    public GDDebugParent(String method, String instructions, boolean isRequire, String debugContent, String debugChildren) {
        this.method = method;
        this.instructions = instructions;
        this.isRequire = isRequire;
        this.debugContent = debugContent;
        this.debugChildren = debugChildren;
    }

    public String getDebugChildren() {
        return debugChildren;
    }

    public String getDebugContent() {
        return debugContent;
    }

    public String getInstructions() {
        return instructions;
    }

    public String getMethod() {
        return method;
    }

    public boolean isRequire() {
        return isRequire;
    }

    public void setDebugChildren(String debugChildren) {
        this.debugChildren = debugChildren;
    }

    public void setDebugContent(String debugContent) {
        this.debugContent = debugContent;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setRequire(boolean require) {
        isRequire = require;
    }
}
