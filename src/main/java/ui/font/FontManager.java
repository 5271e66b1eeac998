/*
 * A process-wide singleton, created lazily, that owns one HandlerFactory. getInstance uses
 * double-checked locking on the class, and the volatile field makes the finished instance visible
 * to other threads.
 */
package ui.font;

import base.BaseComponent;

import dispatch.Token;

public final class FontManager extends BaseComponent {
    public static volatile FontManager instance;
    public final HandlerFactory handlerFactory;
    public static final Token sharedLock = new Token(1);

    public FontManager() {
        super(0);
        this.handlerFactory = new HandlerFactory();
    }

    public static FontManager getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (FontManager.class) {
            if (instance == null) {
                instance = new FontManager();
            }
        }
        return instance;
    }
}
