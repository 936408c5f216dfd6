/*
 * Paired hooks for an implementer to register and later unregister its events.
 */
package com.elvenex.youcai.IInterface;

public interface RegisterEvent {
    /**
     * 注册事件
     */
    public abstract void RegisterEvent();

    /**
     * 反注册事件
     */
    public abstract void UnRegisterEvent();
}
