import java.awt.Component;

/**
 * A lightweight component that paints nothing: laid over the painted front panel, it only catches
 * the presses given to its mouse listeners.
 */
class InvisibleButton extends Component
{
}
