// Stand-in for the Facebook SDK: the answer of a graph request.
package com.facebook;

public class GraphResponse {
    private final Object body;

    GraphResponse(Object body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return String.valueOf(body);
    }
}
