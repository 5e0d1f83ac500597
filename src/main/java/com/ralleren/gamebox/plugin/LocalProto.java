/*
 * Reply envelope: header holds a MessageEnum code, body a string payload; toString serves logging.
 */
package com.ralleren.gamebox.plugin;

public class LocalProto {
    public int header;
    public String body;

    @Override
    public String toString() {
        return "LocalProto{" +
                "header=" + header +
                ", body='" + body + '\'' +
                '}';
    }
}
