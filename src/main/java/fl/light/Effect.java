package fl.light;

import android.widget.FrameLayout;

/**
 * The light that LED mode drives.
 */
public abstract class Effect {
    /**
     * Turns the light on and says whether it did.
     */
    public abstract boolean start(String reason);

    /**
     * Turns the light off; harmless when it is already off.
     */
    public abstract void stop();

    /**
     * 0 means no usable flash, 3 means it could not tell this time, anything else means available.
     */
    public abstract int checkAvailability();

    /**
     * Moves any preview into a new frame.
     */
    public void attachPreview(FrameLayout frame) {
    }
}
