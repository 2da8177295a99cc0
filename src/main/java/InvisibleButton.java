import java.awt.AWTEvent;
import java.awt.Component;

/**
 * A lightweight component that paints nothing: laid over the painted front panel, it only catches
 * presses. It takes them even without a listener, so that an open panel's zoom area keeps them
 * from the full-size closing button beneath it.
 */
class InvisibleButton extends Component
{InvisibleButton()
 {enableEvents(AWTEvent.MOUSE_EVENT_MASK);
 }
}
