package com.p74.player.misc;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The device's equalizer effect, as a phone's audio framework offers it: five bands and a few
 * presets, each preset setting the band levels it stands for (Robolectric's equalizer has no
 * presets). A preset in {@link #UNUSABLE} is listed but refused when used, as a device's effect
 * may refuse one.
 */
@Implements(Equalizer.class)
public class EqualizerOnDevice extends ShadowEqualizer {

    static final String[] PRESETS = {"Normal", "Classical", "Dance", "Flat", "Rock"};
    static final short[][] LEVELS = {
            {300, 0, 0, 0, 300},
            {500, 300, -200, 400, 400},
            {600, 0, 200, 400, 100},
            {0, 0, 0, 0, 0},
            {500, 300, -100, 300, 500},
    };
    static final Set<Integer> UNUSABLE = new HashSet<>();
    /** The equalizers made and not yet released, in the order they were made. */
    static final List<EqualizerOnDevice> IN_USE = new ArrayList<>();

    @RealObject
    private Equalizer equalizer;
    private int session;
    private short currentPreset = -1;
    private final short[] bandLevels = new short[5];

    private static ByteBuffer buffer(byte[] bytes, int size) {
        return ByteBuffer.wrap(bytes, 0, size).order(ByteOrder.nativeOrder());
    }

    /** A new device: no equalizer made yet, every preset usable. */
    static void newDevice() {
        IN_USE.clear();
        UNUSABLE.clear();
    }

    /** An equalizer made on the given audio session. */
    @Implementation
    protected void __constructor__(int priority, int audioSession) {
        this.session = audioSession;
        IN_USE.add(this);
        Shadow.invokeConstructor(Equalizer.class, equalizer,
                ReflectionHelpers.ClassParameter.from(int.class, priority),
                ReflectionHelpers.ClassParameter.from(int.class, audioSession));
    }

    @Implementation
    protected void native_release() {
        IN_USE.remove(this);
        super.native_release();
    }

    @Implementation
    protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value) {
        ByteBuffer p = buffer(param, psize);
        ByteBuffer v = buffer(value, vsize);
        switch (p.getInt()) {
            case 2: // a band's level: the levels no longer follow a preset
                bandLevels[p.getInt()] = v.getShort();
                currentPreset = -1;
                return AudioEffect.SUCCESS;
            case 6: // use a preset
                short preset = v.getShort();
                if (preset < 0 || preset >= PRESETS.length || UNUSABLE.contains((int) preset)) {
                    return AudioEffect.ERROR_BAD_VALUE;
                }
                currentPreset = preset;
                System.arraycopy(LEVELS[preset], 0, bandLevels, 0, bandLevels.length);
                return AudioEffect.SUCCESS;
            default:
                return AudioEffect.ERROR_BAD_VALUE;
        }
    }

    @Implementation
    protected int native_getParameter(int psize, byte[] param, int vsize, byte[] value) {
        ByteBuffer p = buffer(param, psize);
        ByteBuffer v = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder());
        switch (p.getInt()) {
            case 0: // bands
                v.putShort((short) bandLevels.length);
                return 2;
            case 1: // level range
                v.putShort((short) -1500).putShort((short) 1500);
                return 4;
            case 2: // a band's level
                v.putShort(bandLevels[p.getInt()]);
                return 2;
            case 6: // current preset
                v.putShort(currentPreset);
                return 2;
            case 7: // number of presets
                v.putShort((short) PRESETS.length);
                return 2;
            case 8: { // a preset's name, zero-terminated
                byte[] name = PRESETS[p.getInt()].getBytes(StandardCharsets.ISO_8859_1);
                v.put(name).put((byte) 0);
                return name.length + 1;
            }
            case 9: // properties: current preset, bands, their levels
                v.putShort(currentPreset).putShort((short) bandLevels.length);
                for (short level : bandLevels) {
                    v.putShort(level);
                }
                return 4 + 2 * bandLevels.length;
            default:
                return AudioEffect.ERROR_BAD_VALUE;
        }
    }

    /** The band levels the effect applies now. */
    short[] bandLevels() {
        return bandLevels.clone();
    }

    /** Whether the effect is on. */
    boolean enabled() {
        return native_getEnabled();
    }

    /** The audio session the effect is attached to. */
    int session() {
        return session;
    }
}
