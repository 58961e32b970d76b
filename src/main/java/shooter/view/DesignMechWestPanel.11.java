package shooter.view;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.TreeSelectionListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.UnitChangeListener;

public class DesignMechWestPanel extends JPanel implements CabinetHighlightListener, ActionListener, UnitChangeListener, ClearAllDataListener, FocusListener,
		TreeSelectionListener
{
        public static boolean hoistOverLoaded = false;
        public static boolean noTensionOnHoist = false;
        public static boolean notSafe = false;
        public static boolean showStackAlarm = false;
        public static boolean showAlarm = false;

        public static JLabel stackAlarm = new JLabel("               Not Balanced");


	/**
	 * Toggles an alarm label between its message and hidden states once a second,
	 * showing the stack alarm label while the alarm label is hidden.
	 */
	private class BlinkingLabelThread extends Thread
	{
		private boolean running = true;
		public int counter = 0;
		JLabel label = null;

		BlinkingLabelThread(JLabel l)
		{
			this.label = l;
		}

		public void run()
		{
			while (running)
			{
				try
				{

					counter++;
					if (counter % 2 == 0)
					{
						this.label.setVisible(false);
						// Resetting keeps counter cycling 1, 2, so visibility alternates each
						// second and the count never grows.
						counter = 0;
						if (showStackAlarm)
						{
							stackAlarm.setVisible(true);

						}
					}
					else
					{
						// With showAlarm false, odd ticks change nothing, so the label stays
						// hidden.
						if (showAlarm)
						{
							// Only the first set flag is shown: not safe, then no tension, then
							// overloaded; with none set the text is Stop.
							if (notSafe)
							{
								this.label.setText("Alarm: Not Safe");
							}
							else if (noTensionOnHoist)
							{
								this.label.setText("Alarm: No Tension on Hoist");
							}
							else if (hoistOverLoaded)
							{
								this.label.setText("Alarm: Hoist Overloaded");
							}
							else
							{

								this.label.setText("Alarm: Stop");

							}
							if (showStackAlarm)
							{
								stackAlarm.setVisible(false);

							}
							this.label.setVisible(true);
						}
					}

					Thread.sleep(1000);

				}
				catch (Exception ex)
				{
					// Any exception, including an interrupt during the sleep, ends the loop.
					this.running = false;
				}

			}

		}

		public void shutdown()
		{
			if (showStackAlarm)
			{
				stackAlarm.setVisible(true);


			}
			this.label.setVisible(false);
			// The loop stops at its next check, after the current sleep.
			running = false;
		}
	}
}
