package net.melroro;

import java.net.Proxy;

// Switch indices for Proxy.Type: DIRECT is 1, HTTP is 2, all others 0.
public abstract class ProxyTypeMap {
    public static final int[] $SwitchMap$java$net$Proxy$Type;

    static {
        // The array is sized from values(), so every type's ordinal is a valid index. Types left
        // unset stay 0 and fall to the switch default.
        int[] indices = new int[Proxy.Type.values().length];
        indices[Proxy.Type.DIRECT.ordinal()] = 1;
        indices[Proxy.Type.HTTP.ordinal()] = 2;
        $SwitchMap$java$net$Proxy$Type = indices;
    }
}
