/*
 * Turns a click into an action on the Main activity, with the branch fixed by the mode given at
 * construction. For modes 0 to 11, a click flips the enabled flag for that block under the current
 * column count and dims or restores the matching block view. Blocks 3 to 11 also save the new flag
 * to the activity's preferences. Blocks 0 to 2 change only in two columns and only in memory.
 * Modes 12 and 13 pass the click on to Main.onButtonClick, and any other mode toggles logging. The
 * handler keeps no state beyond mode and activity.
 */
package app.obd.listeners;

import android.view.View;

import com.zendeno.obd.Main;

import util.MessageFormatter;

public final class ClickHandler implements android.view.View.OnClickListener
{
    /**
     * Every branch reads and writes this activity's fields directly, so the handler must be built
     * with the Main instance that owns the block views and flags it toggles.
     */
    public final Main activity;
    /**
     * Final, so a handler always takes the same branch. A different action needs a different
     * handler.
     */
    public final int mode;
    /**
     * mode selects the branch taken in onClick. 0 to 11 toggle a block, 12 and 13 forward to
     * Main.onButtonClick, and any other value is the logging toggle, gated by the connection state.
     */
    public ClickHandler(Main main, int mode)
    {
        this.mode = mode;
        activity = main;
    }

    /**
     * No code follows the switch, so break and return end the method alike. Anything added after
     * the switch would run only on paths that break, such as a column count other than 1 or 2, or
     * a logging click outside the allowed connection states.
     */
    @Override
    public final void onClick(View v)
    {
        switch (mode)
        {
            // Both modes share one path: the clicked view and the activity are handed to the
            // static Main.onButtonClick, and this class does nothing more with the click.
            case 12:
            case 13:
                Main.onButtonClick(activity, v);
                break;
            // Block 0 reacts only in two columns. With one column the click breaks out at once.
            // With any other count, such as 3, both tests fail and it breaks as well. The flag
            // block0Dp2Enabled changes only in memory, with no preference write.
            case 0:
                // No click in this class changes the one-column flags block0Dp1Enabled,
                // block1Dp1Enabled or block2Dp1Enabled; blocks 0 to 2 have no one-column toggle
                // here.
                if (activity.columnCount == 1)
                    break;
                if (activity.columnCount == 2)
                {
                    // Example: with block0Dp2Enabled true, one click sets it false and dims
                    // blockView0, and the next click sets it true and restores it.
                    if (activity.block0Dp2Enabled)
                    {
                        activity.block0Dp2Enabled = false;
                        // Every disabled block uses this alpha and every enabled block uses 1.
                        activity.blockView0.setAlpha(0.5f);
                        return;
                    } else
                    {
                        activity.block0Dp2Enabled = true;
                        activity.blockView0.setAlpha(1f);
                        return;
                    }
                }
                break;
            // Block 1 works as block 0 does: two columns only, flag block1Dp2Enabled and view
            // blockView1, with nothing saved.
            case 1:
                if (activity.columnCount == 1)
                    break;
                if (activity.columnCount == 2)
                {
                    if (activity.block1Dp2Enabled)
                    {
                        activity.block1Dp2Enabled = false;
                        activity.blockView1.setAlpha(0.5f);
                        return;
                    } else
                    {
                        activity.block1Dp2Enabled = true;
                        activity.blockView1.setAlpha(1f);
                        return;
                    }
                }
                break;
            // Block 2 follows the same rule with block2Dp2Enabled and blockView2. A click in one
            // column leaves everything as it was.
            case 2:
                if (activity.columnCount == 1)
                    break;
                if (activity.columnCount == 2)
                {
                    if (activity.block2Dp2Enabled)
                    {
                        activity.block2Dp2Enabled = false;
                        activity.blockView2.setAlpha(0.5f);
                        return;
                    } else
                    {
                        activity.block2Dp2Enabled = true;
                        activity.blockView2.setAlpha(1f);
                        return;
                    }
                }
                break;
            // From block 3 on, both layouts are handled. One column flips block3Dp1Enabled and two
            // columns flip block3Dp2Enabled, each with its own preference key. The two layouts
            // therefore keep separate enabled states for the same blockView3.
            case 3:
                if (activity.columnCount == 1)
                {
                    if (activity.block3Dp1Enabled)
                    {
                        activity.block3Dp1Enabled = false;
                        // The saved value is the new flag value, written right after the field
                        // changes, so memory and preferences agree after each click.
                        MessageFormatter.saveBoolean(activity.preferences, "mBlock3dp1Enabled", false);
                        activity.blockView3.setAlpha(0.5f);
                        return;
                    } else
                    {
                        activity.block3Dp1Enabled = true;
                        MessageFormatter.saveBoolean(activity.preferences, "mBlock3dp1Enabled", true);
                        activity.blockView3.setAlpha(1f);
                        return;
                    }
                }
                // Reached only when columnCount is not 1, because the one-column branch always
                // returns.
                if (activity.columnCount == 2)
                {
                    // Example: in two columns with block3Dp2Enabled true, a click sets it false,
                    // saves false under mBlock3dp2Enabled and dims blockView3. block3Dp1Enabled is
                    // neither read nor changed.
                    if (activity.block3Dp2Enabled)
                    {
                        activity.block3Dp2Enabled = false;
                        MessageFormatter.saveBoolean(activity.preferences, "mBlock3dp2Enabled", false);
                        activity.blockView3.setAlpha(0.5f);
                        return;
                    } else
                    {
                        activity.block3Dp2Enabled = true;
                        MessageFormatter.saveBoolean(activity.preferences, "mBlock3dp2Enabled", true);
                        activity.blockView3.setAlpha(1f);
                        return;
                    }
                }
                break;
            // Block 4 pairs block4Dp1Enabled with the key mBlock4dp1Enabled in one column and
            // changes blockView4 in both layouts.
            case 4:
                if (activity.columnCount == 1)
                {
                    if (activity.block4Dp1Enabled)
                    {
                        activity.block4Dp1Enabled = false;
                        MessageFormatter.saveBoolean(activity.preferences, "mBlock4dp1Enabled", false);
                        activity.blockView4.setAlpha(0.5f);
                        return;
                    } else
                    {
                        activity.block4Dp1Enabled = true;
                        MessageFormatter.saveBoolean(activity.preferences, "mBlock4dp1Enabled", true);
                        activity.blockView4.setAlpha(1f);
                        return;
                    }
                }
                if (activity.columnCount == 2)
                {
                    // In two columns this block's flag is activity.block4Dp2Enabled, stored under the key
                    // mBlock4dp2Enabled. The field and the key have to change together.
                    if (activity.block4Dp2Enabled)
                    {
                        activity.block4Dp2Enabled = false;
                        MessageFormatter.saveBoolean(activity.preferences, "mBlock4dp2Enabled", false);
                        activity.blockView4.setAlpha(0.5f);
                        return;
                    } else
                    {
                        activity.block4Dp2Enabled = true;
                        MessageFormatter.saveBoolean(activity.preferences, "mBlock4dp2Enabled", true);
                        activity.blockView4.setAlpha(1f);
                        return;
                    }
                }
                break;
            // Block 5 uses block5Dp1Enabled with mBlock5dp1Enabled in one column, and
            // block5Dp2Enabled with mBlock5dp2Enabled in two. Both branches change blockView5, so
            // its opacity shows whichever flag belongs to the current column count.
            case 5:
                if (activity.columnCount == 1)
                {
                    // Example: in one column with block5Dp1Enabled false, a click sets it true,
                    // saves true under mBlock5dp1Enabled and brings blockView5 back to full
                    // opacity. block5Dp2Enabled keeps its value.
                    if (activity.block5Dp1Enabled)
                    {
                        activity.block5Dp1Enabled = false;
                        MessageFormatter.saveBoolean(activity.preferences, "mBlock5dp1Enabled", false);
                        activity.blockView5.setAlpha(0.5f);
                        return;
                    } else
                    {
                        activity.block5Dp1Enabled = true;
                        MessageFormatter.saveBoolean(activity.preferences, "mBlock5dp1Enabled", true);
                        activity.blockView5.setAlpha(1f);
                        return;
                    }
                }
                if (activity.columnCount == 2)
                {
                    if (activity.block5Dp2Enabled)
                    {
                        activity.block5Dp2Enabled = false;
                        MessageFormatter.saveBoolean(activity.preferences, "mBlock5dp2Enabled", false);
                        activity.blockView5.setAlpha(0.5f);
                        return;
                    } else
                    {
                        activity.block5Dp2Enabled = true;
                        MessageFormatter.saveBoolean(activity.preferences, "mBlock5dp2Enabled", true);
                        activity.blockView5.setAlpha(1f);
                        return;
                    }
                }
                break;
            // Block 6 repeats the pattern with block6Dp1Enabled or block6Dp2Enabled, the keys
            // mBlock6dp1Enabled or mBlock6dp2Enabled, and blockView6.
            case 6:
                if (activity.columnCount == 1)
                {
                    if (activity.block6Dp1Enabled)
                    {
                        activity.block6Dp1Enabled = false;
                        MessageFormatter.saveBoolean(activity.preferences, "mBlock6dp1Enabled", false);
                        activity.blockView6.setAlpha(0.5f);
                        return;
                    } else
                    {
                        activity.block6Dp1Enabled = true;
                        MessageFormatter.saveBoolean(activity.preferences, "mBlock6dp1Enabled", true);
                        activity.blockView6.setAlpha(1f);
                        return;
                    }
                }
                // Only the flag for the current layout changes, so a block can be enabled in one
                // column and disabled in two at the same time.
                if (activity.columnCount == 2)
                {
                    if (activity.block6Dp2Enabled)
                    {
                        activity.block6Dp2Enabled = false;
                        MessageFormatter.saveBoolean(activity.preferences, "mBlock6dp2Enabled", false);
                        activity.blockView6.setAlpha(0.5f);
                        return;
                    } else
                    {
                        activity.block6Dp2Enabled = true;
                        MessageFormatter.saveBoolean(activity.preferences, "mBlock6dp2Enabled", true);
                        activity.blockView6.setAlpha(1f);
                        return;
                    }
                }
                break;
            // Block 7 uses block7Dp1Enabled and block7Dp2Enabled with the matching keys
            // mBlock7dp1Enabled and mBlock7dp2Enabled, and dims or restores blockView7.
            case 7:
                if (activity.columnCount == 1)
                {
                    if (activity.block7Dp1Enabled)
                    {
                        activity.block7Dp1Enabled = false;
                        MessageFormatter.saveBoolean(activity.preferences, "mBlock7dp1Enabled", false);
                        activity.blockView7.setAlpha(0.5f);
                        return;
                    } else
                    {
                        activity.block7Dp1Enabled = true;
                        MessageFormatter.saveBoolean(activity.preferences, "mBlock7dp1Enabled", true);
                        activity.blockView7.setAlpha(1f);
                        return;
                    }
                }
                if (activity.columnCount == 2)
                {
                    if (activity.block7Dp2Enabled)
                    {
                        activity.block7Dp2Enabled = false;
                        MessageFormatter.saveBoolean(activity.preferences, "mBlock7dp2Enabled", false);
                        activity.blockView7.setAlpha(0.5f);
                        return;
                    } else
                    {
                        activity.block7Dp2Enabled = true;
                        MessageFormatter.saveBoolean(activity.preferences, "mBlock7dp2Enabled", true);
                        activity.blockView7.setAlpha(1f);
                        return;
                    }
                }
                break;
            // Block 8 follows the same scheme with its own Dp1 and Dp2 flags, its keys and
            // blockView8. A column count outside 1 and 2 leaves it untouched.
            case 8:
                if (activity.columnCount == 1)
                {
                    if (activity.block8Dp1Enabled)
                    {
                        activity.block8Dp1Enabled = false;
                        MessageFormatter.saveBoolean(activity.preferences, "mBlock8dp1Enabled", false);
                        activity.blockView8.setAlpha(0.5f);
                        return;
                    } else
                    {
                        activity.block8Dp1Enabled = true;
                        MessageFormatter.saveBoolean(activity.preferences, "mBlock8dp1Enabled", true);
                        activity.blockView8.setAlpha(1f);
                        return;
                    }
                }
                if (activity.columnCount == 2)
                {
                    if (activity.block8Dp2Enabled)
                    {
                        activity.block8Dp2Enabled = false;
                        MessageFormatter.saveBoolean(activity.preferences, "mBlock8dp2Enabled", false);
                        activity.blockView8.setAlpha(0.5f);
                        return;
                    } else
                    {
                        activity.block8Dp2Enabled = true;
                        MessageFormatter.saveBoolean(activity.preferences, "mBlock8dp2Enabled", true);
                        activity.blockView8.setAlpha(1f);
                        return;
                    }
                }
                break;
            // Block 9 likewise toggles block9Dp1Enabled or block9Dp2Enabled, saves it under the
            // key with the same block number and dp suffix, and updates blockView9.
            case 9:
                if (activity.columnCount == 1)
                {
                    if (activity.block9Dp1Enabled)
                    {
                        activity.block9Dp1Enabled = false;
                        MessageFormatter.saveBoolean(activity.preferences, "mBlock9dp1Enabled", false);
                        activity.blockView9.setAlpha(0.5f);
                        return;
                    } else
                    {
                        activity.block9Dp1Enabled = true;
                        MessageFormatter.saveBoolean(activity.preferences, "mBlock9dp1Enabled", true);
                        activity.blockView9.setAlpha(1f);
                        return;
                    }
                }
                if (activity.columnCount == 2)
                {
                    if (activity.block9Dp2Enabled)
                    {
                        activity.block9Dp2Enabled = false;
                        MessageFormatter.saveBoolean(activity.preferences, "mBlock9dp2Enabled", false);
                        activity.blockView9.setAlpha(0.5f);
                        return;
                    } else
                    {
                        activity.block9Dp2Enabled = true;
                        MessageFormatter.saveBoolean(activity.preferences, "mBlock9dp2Enabled", true);
                        activity.blockView9.setAlpha(1f);
                        return;
                    }
                }
                break;
            // Two-digit blocks keep the same key form, so block 10 saves to mBlock10dp1Enabled or
            // mBlock10dp2Enabled next to block10Dp1Enabled or block10Dp2Enabled.
            case 10:
                if (activity.columnCount == 1)
                {
                    if (activity.block10Dp1Enabled)
                    {
                        activity.block10Dp1Enabled = false;
                        MessageFormatter.saveBoolean(activity.preferences, "mBlock10dp1Enabled", false);
                        activity.blockView10.setAlpha(0.5f);
                        return;
                    } else
                    {
                        activity.block10Dp1Enabled = true;
                        MessageFormatter.saveBoolean(activity.preferences, "mBlock10dp1Enabled", true);
                        activity.blockView10.setAlpha(1f);
                        return;
                    }
                }
                if (activity.columnCount == 2)
                {
                    if (activity.block10Dp2Enabled)
                    {
                        activity.block10Dp2Enabled = false;
                        MessageFormatter.saveBoolean(activity.preferences, "mBlock10dp2Enabled", false);
                        activity.blockView10.setAlpha(0.5f);
                        return;
                    } else
                    {
                        activity.block10Dp2Enabled = true;
                        MessageFormatter.saveBoolean(activity.preferences, "mBlock10dp2Enabled", true);
                        activity.blockView10.setAlpha(1f);
                        return;
                    }
                }
                break;
            // Block 11 is the highest block mode. Every mode above 11 other than 12 and 13 reaches
            // the logging branch instead.
            case 11:
                if (activity.columnCount == 1)
                {
                    if (activity.block11Dp1Enabled)
                    {
                        activity.block11Dp1Enabled = false;
                        MessageFormatter.saveBoolean(activity.preferences, "mBlock11dp1Enabled", false);
                        activity.blockView11.setAlpha(0.5f);
                        return;
                    } else
                    {
                        activity.block11Dp1Enabled = true;
                        MessageFormatter.saveBoolean(activity.preferences, "mBlock11dp1Enabled", true);
                        activity.blockView11.setAlpha(1f);
                        return;
                    }
                }
                if (activity.columnCount == 2)
                {
                    if (activity.block11Dp2Enabled)
                    {
                        activity.block11Dp2Enabled = false;
                        MessageFormatter.saveBoolean(activity.preferences, "mBlock11dp2Enabled", false);
                        activity.blockView11.setAlpha(0.5f);
                        return;
                    } else
                    {
                        activity.block11Dp2Enabled = true;
                        MessageFormatter.saveBoolean(activity.preferences, "mBlock11dp2Enabled", true);
                        activity.blockView11.setAlpha(1f);
                        return;
                    }
                }
                break;
            // Any other mode toggles logging, but only while connectionState is strictly between 19
            // and 70. Outside that range the click does nothing.
            default:
                {
                    // Inside the allowed range, Main.keepScreenOn picks the action: false starts
                    // logging and queues refreshTask, and true stops logging. The outer if has no
                    // else, so a state such as 19 or 70 drops to the break below.
                    if (activity.connectionState > 19 && activity.connectionState < 70)
                        if (!Main.keepScreenOn)
                        {
                            // startLogging runs before the post, so when refreshTask first runs,
                            // logging has already started.
                            activity.startLogging();
                            // A delay of 0 ms still puts refreshTask on uiHandler's queue, so it
                            // runs after this click handler returns rather than inside it.
                            activity.uiHandler.postDelayed(activity.refreshTask, 0L);
                            return;
                        } else
                        {
                            activity.stopLogging();
                            return;
                        }
                }
                break;
        }
    }
}
