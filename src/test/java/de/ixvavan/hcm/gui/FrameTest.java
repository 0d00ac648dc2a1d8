/*
 * Drives the window that Main opens through Swing, as a user would: clicking buttons by their
 * text, choosing dice in the combo boxes and reading the score labels. Every read or change of a
 * component runs on the event thread through onEdt, and waitFor polls a condition there until a
 * roll or simulation has moved the counters. start must come first in each test, since it finds
 * the frame and its two player panels; close then disposes the frame and detaches the logger's
 * handlers so the next test starts fresh.
 */
package de.ixvavan.hcm.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.ixvavan.hcm.dice.Die;
import de.ixvavan.hcm.main.Main;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The window's jobs, each through a Frame that Main starts.
 */
public class FrameTest
{
    private Frame frame;
    private Frame.PlayerPanel[] panels;

    private void start() throws Exception
    {
        // INFO level with no console; the first test checks that nothing reaches System.err.
        new Main( Level.INFO, false );
        // Main queues the frame; once this task has run, the frame is shown.
        frame = onEdt( new Callable<Frame>()
        {
            @Override
            public Frame call()
            {
                // Disposed frames stay in getFrames but are not showing, so only the live window
                // matches.
                for (java.awt.Frame f : java.awt.Frame.getFrames())
                    if (f instanceof Frame && f.isShowing())
                        return (Frame) f;
                return null;
            }
        } );
        assertNotNull( "no window", frame );
        // Panels in component order: index 0 holds the yellow die and 1 the red one, as the first
        // test checks.
        panels = all( frame, Frame.PlayerPanel.class ).toArray( new Frame.PlayerPanel[0] );
    }

    @After
    public void close() throws Exception
    {
        // Null when start failed before it found the window.
        if (frame != null)
            frame.dispose();
        Logger log = Logger.getLogger( Main.class.getName() );
        // Closing the handlers releases hcm.log; left attached, they would pile up with the ones
        // the next start adds.
        for (Handler h : log.getHandlers())
        {
            log.removeHandler( h );
            h.close();
        }
    }

    @Test
    public void startOpensWindowAndLogsHeadlinesToFileOnly() throws Exception
    {
        PrintStream err = System.err;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        // Swapped before start, so any console handler made during it writes into the captured
        // buffer.
        System.setErr( new PrintStream( console, true ) );
        try
        {
            // Rebuilds the root console handler on the captured stream, should records reach it.
            LogManager.getLogManager().readConfiguration();
            start();
        }
        finally
        {
            System.setErr( err );
        }
        // Empty means no record reached the console, as Main was started without one.
        assertEquals( "", console.toString() );
        String logged = new String( Files.readAllBytes( Paths.get( "hcm.log" ) ), StandardCharsets.UTF_8 );
        // The log file must hold the headlines logged at start.
        assertTrue( logged, logged.contains( "Intransitive W" ) && logged.contains( "(C) Jane Doe, 2020" ) );

        assertEquals( "HCM: Intransitive Würfel", frame.getTitle() );
        assertEquals( 2, panels.length );
        assertEquals( "Gelber Würfel", panels[0].getDie().toString() );
        assertEquals( "Roter Würfel", panels[1].getDie().toString() );
        for (Frame.PlayerPanel p : panels)
        {
            assertTrue( p.getDie().isShowing() );
            // With no tries yet the rate shows as a dash.
            assertEquals( "Gewonnen: 0, Gewinn-Quote: -", shown( p ) );
        }
        for (String text : new String[] { "Neu würfeln", "Punkte zurücksetzen", "Simulation starten" })
            assertNotNull( text, button( text ) );

        List<DieNetPanel> nets = all( frame, DieNetPanel.class );
        String[] names = { "Gelber Würfel", "Roter Würfel", "Blauer Würfel", "Grüner Würfel" };
        assertEquals( names.length, nets.size() );
        for (int i = 0; i < names.length; ++i)
            assertEquals( names[i], all( nets.get( i ), JLabel.class ).get( 0 ).getText() );
        int faces = 0;
        // Counts only labels with a non-empty icon, which are the die faces; text labels have
        // none.
        for (JLabel l : all( frame, JLabel.class ))
            if (l.getIcon() != null && l.getIcon().getIconWidth() > 0)
                ++faces;
        // 6 faces in each of the four nets, and the two dice shown
        assertEquals( 4 * 6 + 2, faces );
    }

    @Test
    public void rollGivesOneWinAndRatesOfWinsByTries() throws Exception
    {
        start();
        roll( 1 );
        // With one try, the winner shows 100.00% and the other player 0.00%.
        assertScores( 1 );
    }

    @Test
    public void choosingDieShowsItAndResetsScores() throws Exception
    {
        start();
        roll( 1 );
        choose( panels[0], 3 );
        assertEquals( "Grüner Würfel", panels[0].getDie().toString() );
        assertTrue( panels[0].getDie().isShowing() );
        // Changing a die clears both players' wins and tries, so the rates show a dash again.
        assertScores( 0 );
    }

    @Test
    public void resetZeroesScoresAndTries() throws Exception
    {
        start();
        roll( 1 );
        click( "Punkte zurücksetzen" );
        // After the reset both players show no wins and a dash.
        assertScores( 0 );
        roll( 1 );
        // The rate counts from the reset: one try, not two.
        assertScores( 1 );
    }

    @Test
    public void simulationLocksInputAndKeepsCounting() throws Exception
    {
        start();
        AbstractButton simulation = button( "Simulation starten" );
        click( "Simulation starten" );
        assertEquals( "Simulation stoppen", simulation.getText() );
        // While simulating, the roll and reset buttons and both die boxes are disabled.
        assertInputEnabled( false );
        // Two wins means at least a second roll finished with no click.
        waitForWins( 2 );
        click( "Simulation stoppen" );
        assertEquals( "Simulation starten", simulation.getText() );
        assertInputEnabled( true );
    }

    @Test
    public void tieCountsAsTryWithoutWin() throws Exception
    {
        start();
        for (Frame.PlayerPanel p : panels)
            choose( p, 3 ); // both green, every face 3
        click( "Neu würfeln" );
        waitFor( new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                // The rate leaves the dash once the try is counted, even though neither player
                // won.
                return !shown( panels[1] ).endsWith( "-" );
            }
        } );
        assertEquals( 0, panels[0].getWinCounter() + panels[1].getWinCounter() );
        assertScores( 1 );
    }

    @Test
    public void eachDieBeatsTheNextWithTwoInThreeOdds() throws Exception
    {
        start();
        JComboBox<?> box = all( panels[0], JComboBox.class ).get( 0 );
        // yellow, red, blue, green in the box: yellow beats green, green red, red blue, blue yellow
        int[][] pairs = { { 0, 3 }, { 3, 1 }, { 1, 2 }, { 2, 0 } };
        for (int[] pair : pairs)
        {
            Die winner = (Die) box.getItemAt( pair[0] );
            Die loser = (Die) box.getItemAt( pair[1] );
            int wins = 0;
            // All 36 pairs of faces; 24 wins out of 36 is the two in three odds.
            for (int i = 0; i < 6; ++i)
                for (int j = 0; j < 6; ++j)
                    if (winner.getFaceValue( i ) > loser.getFaceValue( j ))
                        ++wins;
            assertEquals( winner + " over " + loser, 24, wins );
        }
    }

    /** Clicks 'Neu würfeln' and waits until the roll has ended with that many wins in all. */
    private void roll( int wins ) throws Exception
    {
        click( "Neu würfeln" );
        waitForWins( wins );
    }

    private void waitForWins( final int wins ) throws Exception
    {
        waitFor( new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                return panels[0].getWinCounter() + panels[1].getWinCounter() >= wins;
            }
        } );
    }

    private void waitFor( Callable<Boolean> condition ) throws Exception
    {
        // Ten seconds in all, checking every 20 milliseconds.
        long end = System.currentTimeMillis() + 10000;
        // Evaluated on the event thread, so labels and counters are read on the thread where Swing
        // changes them.
        while (!onEdt( condition ))
        {
            assertTrue( "timed out", System.currentTimeMillis() < end );
            Thread.sleep( 20 );
        }
    }

    /** Asserts that each player shows its wins and a rate of wins by tries. */
    private void assertScores( int tries ) throws Exception
    {
        for (Frame.PlayerPanel p : panels)
        {
            int wins = p.getWinCounter();
            // Example: 1 win of 1 try gives "100.00%", 0 of 1 gives "0.00%"; with zero tries the
            // dash stands in for the rate, so there is no division by zero.
            String rate = tries == 0 ? "-" : String.format( "%.2f%%", 100.0 * wins / tries );
            assertEquals( "Gewonnen: " + wins + ", Gewinn-Quote: " + rate, shown( p ) );
        }
    }

    private void assertInputEnabled( boolean enabled )
    {
        assertEquals( enabled, button( "Neu würfeln" ).isEnabled() );
        assertEquals( enabled, button( "Punkte zurücksetzen" ).isEnabled() );
        for (JComboBox<?> box : all( frame, JComboBox.class ))
            assertEquals( enabled, box.isEnabled() );
    }

    private void click( final String text ) throws Exception
    {
        onEdt( new Callable<Void>()
        {
            @Override
            public Void call()
            {
                // doClick runs the button's action listeners at once, here on the event thread.
                button( text ).doClick();
                return null;
            }
        } );
    }

    private void choose( final Frame.PlayerPanel p, final int index ) throws Exception
    {
        onEdt( new Callable<Void>()
        {
            @Override
            public Void call()
            {
                // Selecting fires the box's listeners, just as a user's choice would.
                all( p, JComboBox.class ).get( 0 ).setSelectedIndex( index );
                return null;
            }
        } );
    }

    private AbstractButton button( String text )
    {
        // Returns the first match in depth-first order, or null when no button has that text.
        for (AbstractButton b : all( frame, AbstractButton.class ))
            if (text.equals( b.getText() ))
                return b;
        return null;
    }

    /** The score a player's panel shows, e.g. "Gewonnen: 1, Gewinn-Quote: 100.00%". */
    private static String shown( Frame.PlayerPanel p )
    {
        List<JLabel> labels = all( p, JLabel.class );
        // The panel's last two labels are the wins and the rate; joined with a comma they read as
        // the whole score line.
        String text = labels.get( labels.size() - 2 ).getText() + ", " + labels.get( labels.size() - 1 ).getText();
        // Strips HTML tags, so a label written as markup compares as plain text.
        return text.replaceAll( "<[^>]*>", "" );
    }

    private static <T> List<T> all( Container c, Class<T> type )
    {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents())
        {
            if (type.isInstance( child ))
                found.add( type.cast( child ) );
            if (child instanceof Container)
                found.addAll( all( (Container) child, type ) );
        }
        return found;
    }

    private static <T> T onEdt( Callable<T> call ) throws Exception
    {
        FutureTask<T> task = new FutureTask<>( call );
        // Blocks until the task has run, so it must not be called from the event thread itself;
        // get then returns the result or rethrows a failure, such as a failed assertion, wrapped
        // in an ExecutionException.
        SwingUtilities.invokeAndWait( task );
        return task.get();
    }
}
