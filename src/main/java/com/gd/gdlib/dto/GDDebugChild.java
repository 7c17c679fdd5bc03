/*
 * Mutable holder for one debug record: a method name, its description, the request time and the
 * request parameters, all plain strings. The two-argument constructor fills only time and params,
 * so method and instructions stay null until their setters run; toString prints all four fields
 * and shows null for unset ones.
 */
package com.gd.gdlib.dto;

public class GDDebugChild {

    private String method;	//方法名

    private String instructions; //方法说明

    private String time;	//请求时间

    private String params;	//请求参数

    public GDDebugChild() {
        super();
    }

    public GDDebugChild(String time, String params) {
        this.time = time;
        this.params = params;
    }

    public String getInstructions() {
        return instructions;
    }

    public String getMethod() {
        return method;
    }

    public String getParams() {
        return params;
    }

    public String getTime() {
        return time;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "GDDebug{" +
                "method='" + method + '\'' +
                ", instructions='" + instructions + '\'' +
                ", time='" + time + '\'' +
                ", params='" + params + '\'' +
                '}';
    }
}
