/*
 * Six DOWNs select Exit at menuIndex 6, and the soft key then destroys the MIDlet, so it no longer
 * has a context.
 */
package torritra;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest extends Phone {
    @Test
    public void theLastEntryEndsTheMidlet() {
        keys(menu, LEFT_SOFT, LEFT_SOFT, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, LEFT_SOFT);
        assertNull(MIDletBridge.getMIDletContext(TorriTraApp.getInstance()));
    }
}
