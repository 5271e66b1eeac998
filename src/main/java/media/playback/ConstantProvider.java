/*
 * Wraps one fixed object. getValue returns that object whatever container is passed, and invoke
 * only casts its argument to PlaybackListener and calls getClass on it.
 */
package media.playback;

import common.ListenerEvent;

import inject.ValueFactory;

import shared.DependencyContainer;

public final class ConstantProvider implements ListenerEvent, ValueFactory {
    public final Object value;

    public ConstantProvider(Object obj) {
        this.value = obj;
    }

    @Override
    public Object getValue(DependencyContainer container) {
        return this.value;
    }

    @Override
    public void invoke(Object obj) {
        ((PlaybackListener) obj).getClass();
    }

    /**
     * Stores only obj; playbackState and timeMs are not kept.
     */
    public ConstantProvider(PlaybackState playbackState, Object obj, long timeMs) {
        this.value = obj;
    }
}
