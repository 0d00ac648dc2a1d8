package de.ixvavan.hcm.gui;

import de.ixvavan.hcm.dice.ColoredDie;
import de.ixvavan.hcm.dice.DiceLatch;
import de.ixvavan.hcm.dice.Die;
import de.ixvavan.hcm.main.Main;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Main GUI of this primitive program.
 */
public class Frame extends JFrame
{
    /**
     * Uses Main's logger name, so level settings made for Main also apply here.
     */
    private static final Logger log = Logger.getLogger( Main.class.getName() ); // Logger shared with Main.

    private static final int INSET_LEFT = 5; // Insets for GUI
    private static final int INSET_RIGHT = 5;
    private static final int INSET_TOP = 5;
    private static final int INSET_BOTTOM = 5;
    private static final Insets INSETS = new Insets(INSET_TOP, INSET_LEFT, INSET_BOTTOM, INSET_RIGHT);

    private static final int NUM_OF_PLAYERS = 2; // per default 2 players allowed

    private static final Font GUI_FONT_BOLD = new Font("Sans", Font.BOLD, 20);

    private static final String RES_FILEPATH        = "/resources";
    private static final String YELLOW_DIE_FILEPATH = RES_FILEPATH + "/yellow/face_yellow";
    private static final String RED_DIE_FILEPATH    = RES_FILEPATH + "/red/face_red";
    private static final String GREEN_DIE_FILEPATH  = RES_FILEPATH + "/green/face_green";
    private static final String BLUE_DIE_FILEPATH   = RES_FILEPATH + "/blue/face_blue";


    // creation of global variables and GUI input fields
    private GridBagConstraints gbc; // GBC that can be resetted within methods (rather than creating various one).

    private CustomButton btnRollDice;       // Button to start the dice rolling
    private CustomButton btnResetWinCounter;    // Reset win counter
    private CustomToggleButton btnRunSimulation;    // Run Simulation

    private JPanel pnlDiceNet;  // Panel that shows all dice (for convivality)

    private PlayerPanel[] playerPanels; // array of player panels that is customisable in size (see NUM_OF_PLAYERS)

    private SimulationTimer simulationTimer; // controls simulation flow

    private int numberOfTries = 0;


    private static Die[] createDiceArray()
    {
        /**
         * Auxiliary method to get clean array creation.
         */
        Die[] dice = new Die[4];
        // Values give each die beating the next with 2 in 3 odds: yellow beats green, green beats
        // red, red beats blue and blue beats yellow. For example, red beats blue when red shows 6
        // (1/3) or red shows 2 against blue's 1 (2/3 * 1/2 = 1/3), which totals 2/3.
        int[][] face_values = new int[4][6];
        // Value sets {0,4}, {2,6}, {1,5} and {3} are disjoint, so a tie is only possible when both
        // players chose the same die.
        face_values[0] = new int[]{ 0, 0, 4, 4, 4, 4 };
        face_values[1] = new int[]{ 2, 2, 2, 2, 6, 6 };
        face_values[2] = new int[]{ 1, 1, 1, 5, 5, 5 };
        face_values[3] = new int[]{ 3, 3, 3, 3, 3, 3 };

        dice[0] = new ColoredDie( face_values[0], YELLOW_DIE_FILEPATH, null, "Gelber Würfel" );
        dice[1] = new ColoredDie( face_values[1], RED_DIE_FILEPATH, null, "Roter Würfel" );
        dice[2] = new ColoredDie( face_values[2], BLUE_DIE_FILEPATH, null, "Blauer Würfel" );
        dice[3] = new ColoredDie( face_values[3], GREEN_DIE_FILEPATH, null, "Grüner Würfel" );
        return dice;
    }


    public static BufferedImage loadBufferedImage( String filepath, String imageName )
    {
        /**
         * Loads an image from the class path resources (filepath + imageName).
         */
        BufferedImage img = null;
        // Leading slash resolves from the class path root. The image name is appended with no
        // separator.
        try (InputStream resource = Frame.class.getResourceAsStream( filepath + imageName ))
        {
            if (resource == null)
                log.finest( "failed loading " + filepath + imageName );
            else
            {
                log.finest( "loading: " + Frame.class.getResource( filepath + imageName ).getPath() );
                // On IOException the stack trace is printed and null is returned.
                img = ImageIO.read( resource );
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return img;
    } // method loadBufferedImage


    public Frame()
    {
        /**
         * Default constructor that already set up GUI and is ready to use.
         */
        super( "HCM: Intransitive Würfel" );

        log.fine( "Loading GUI" );

        // Init of JFrame
        this.setDefaultCloseOperation( EXIT_ON_CLOSE ); // exit on closing
        this.setResizable( false ); // we do not want to resize
        this.setLayout( new GridBagLayout() );
        gbc = new GridBagConstraints(); // has to be initialised
        gbc.insets = INSETS;
        gbc.weightx = 0; // we don't want to use extra space for GUI elements
        gbc.weighty = 0; // we don't want to use extra space for GUI elements
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.BOTH;
        // Player panels are added left to right in row 0, in id order.
        gbc.gridx = GridBagConstraints.RELATIVE; // place panels next to each other

        playerPanels = new PlayerPanel[NUM_OF_PLAYERS];
        for (int i = 0; i < playerPanels.length; ++i)
        {
            // Each panel gets its own Die objects because refresh() adds the selected Die to a
            // container, and a Swing component can only have one parent at a time.
            playerPanels[i] = new PlayerPanel(i, createDiceArray());
            this.add( playerPanels[i], gbc );
        } // for

        // An additional button that rolls the dice.
        gbc.weightx = 0;
        gbc.weighty = 1;
        // Row 1 under the player panels. A width of 2 spans both player columns.
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.SOUTH;
        btnRollDice = new CustomButton( "Neu würfeln");
        btnRollDice.setFont( GUI_FONT_BOLD );
        this.add(btnRollDice, gbc);

        gbc.anchor = GridBagConstraints.NORTH;
        gbc.gridx = 0;
        gbc.gridwidth = 1;
        // Row 2: reset button in column 0, simulation button in column 1.
        gbc.gridy += 1; // move to next row
        btnResetWinCounter = new CustomButton("Punkte zurücksetzen");
        btnResetWinCounter.setFont(GUI_FONT_BOLD);
        this.add(btnResetWinCounter, gbc);

        gbc.gridx += 1; // move to next column
        btnRunSimulation = new CustomToggleButton("Simulation starten");
        btnRunSimulation.setFont(GUI_FONT_BOLD);
        this.add(btnRunSimulation, gbc);


        // Additional Panel that shows which die has which value.
        gbc.gridx += 1;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 1;
        pnlDiceNet = new JPanel();
        pnlDiceNet.setLayout( new GridBagLayout() );
        pnlDiceNet.setBorder( BorderFactory.createLineBorder( Color.BLACK, 1 ) );
        this.add(pnlDiceNet, gbc);

        // Yellow and red fill row 0, blue and green fill row 1, giving a 2x2 grid.
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.insets = new Insets(10, 10, 10, 10);
        pnlDiceNet.add( new DieNetPanel(YELLOW_DIE_FILEPATH, 6, "Gelber Würfel" ), gbc );
        pnlDiceNet.add( new DieNetPanel(RED_DIE_FILEPATH, 6, "Roter Würfel" ), gbc );
        gbc.gridy = 1;
        pnlDiceNet.add( new DieNetPanel(BLUE_DIE_FILEPATH, 6, "Blauer Würfel" ), gbc );
        pnlDiceNet.add( new DieNetPanel(GREEN_DIE_FILEPATH, 6, "Grüner Würfel" ), gbc );


        // simulation timer
        simulationTimer = new SimulationTimer();


        // button listeners
        btnRollDice.addActionListener( new ActionListener()
        {
            @Override
            public void actionPerformed( ActionEvent e )
            {
                rollDice();
            }
        } );

        btnResetWinCounter.addActionListener( new ActionListener()
        {
            @Override
            public void actionPerformed( ActionEvent e )
            {
                resetPoints();
            }
        });

        btnRunSimulation.addItemListener( new ItemListener()
        {
            @Override
            public void itemStateChanged( ItemEvent e )
            {
                int state = e.getStateChange();
                // Dice selection is locked while simulating because a selection change calls
                // resetPoints() in the middle of the run.
                if (state == ItemEvent.SELECTED)
                {
                    // Disable "new round" - button, "player panels" etc. but leave "stop simulation" button enabled
                    for (PlayerPanel p : playerPanels)
                        p.setInputEnabled( false );

                    // Display
                    btnRunSimulation.setText( "Simulation stoppen" );
                    btnRollDice.setEnabled( false );
                    btnResetWinCounter.setEnabled( false );

                    // Actually do something (start simulation)
                    simulationTimer.start();
                } // if
                else
                {
                    // Stop logic
                    simulationTimer.stop();

                    // Enable everything
                    for (PlayerPanel p : playerPanels)
                        p.setInputEnabled( true );

                    // Activate some buttons again
                    btnRollDice.setEnabled( true );
                    btnResetWinCounter.setEnabled( true );

                    // Finally change the visuals
                    btnRunSimulation.setText("Simulation starten");
                } // else
            } // itemState...
        });

        this.pack(); // get needed size
        // Preferred size is only known after pack().
        this.setMinimumSize( getPreferredSize() ); // set minimal size such that all elements are shown proper

        log.fine( "GUI loaded" );
    }

    // Select winner
    private void comparePlayers()
    {
        // On a tie nobody wins, but every rate is recomputed, as numberOfTries has grown.
        int maxId = 0;  // store player with maximal value

        // search the player with the highest value; a tie ends the round without points
        for (int i = 1; i < playerPanels.length; ++i)
        if (playerPanels[i].getDieValue() > playerPanels[maxId].getDieValue())
        {
            maxId = i;
        } // if
        else if (playerPanels[i].getDieValue() == playerPanels[maxId].getDieValue())
        {
            log.fine( "We have a tie!" );
            for (PlayerPanel p : playerPanels)
                p.updateLoss(numberOfTries);
            return;
        } // else if

        for (int i = 0; i != playerPanels.length; ++i)
            if (i != maxId)
                playerPanels[i].updateLoss(numberOfTries);
            else
                playerPanels[i].updateWin(numberOfTries);

    } // method comparePlayers


    protected void resetPoints()
    {
        for (PlayerPanel p : playerPanels)
            p.resetWinCounter();
        numberOfTries = 0;

        log.fine("Win counter reset");
    } // method resetPoints


    protected void rollDice()
    {
        /**
         * Rolls the dice that is set for every player.
         */
        DiceLatch lock = new DiceLatch( NUM_OF_PLAYERS )
        {
            @Override
            public void done()
            {
                // Try count is raised before comparing, so updateWin/updateLoss never divide by
                // zero. Tied rounds still count as tries.
                ++numberOfTries;
                comparePlayers();
                log.fine("All dice done!");
                for (PlayerPanel p : playerPanels)
                    log.fine( "Player "+(p.getPlayerId()+1)+" rolled a "+(p.getDie().getFace()+1)+" which shows "+p.getDieValue() ) ;
            } // method done
        }; // anonymous DiceLatch
        for (PlayerPanel p : playerPanels)
            p.getDie().rollDice(lock);
        log.fine("Rolling the Dice!");
    } // method rollDice


    protected void rollDice( final int delay )
    {
        /**
         * Rolls the dice that is set for every player. Needed for simulation.
         */
        DiceLatch lock = new DiceLatch( NUM_OF_PLAYERS )
        {
            @Override
            public void done()
            {
                ++numberOfTries;
                comparePlayers();
                log.fine("All dice done!");
                for (PlayerPanel p : playerPanels)
                    log.fine( "Player "+(p.getPlayerId()+1)+" rolled a "+(p.getDie().getFace()+1)+" which shows "+p.getDieValue() ) ;
            } // method done
        }; // anonymous DiceLatch
        for (PlayerPanel p : playerPanels)
            p.getDie().rollDice(lock, delay);
        log.fine("Rolling the Dice!");
    } // method rollDice


    /**
     * Timer to run simulation.
     */
    class SimulationTimer extends Timer
    {
        /**
         * Delay in ms between two simulated rounds.
         */
        private static final int DEFAULT_SIM_DELAY = 1000;
        /**
         * Delay in ms handed to each die's rollDice during simulation.
         */
        private static final int DEFAULT_DICE_DELAY = 20;

        public SimulationTimer()
        { this(DEFAULT_SIM_DELAY, DEFAULT_DICE_DELAY); }
        public SimulationTimer( final int simulationDelay, final int diceDelay )
        {
            super(simulationDelay, new ActionListener()
            {
                @Override
                public void actionPerformed( ActionEvent e )
                {
                    rollDice( diceDelay );
                } // method actionPerformed
            }); // Timer
            // Without this the first round would only start after the full simulation delay of
            // 1000 ms.
            setInitialDelay(0);
        } // constructor Timer
    } // inner class Timer


    /**
     * Holds one player's die selection, shown die, win count and win rate.
     */
    class PlayerPanel extends JPanel
    {
        /**
         * Panel that displays and processes data for one player.
         */

        private final int playerId; // No need to change this.
        private int winCounter; // Number of times player has won (statistics)
        private double winPercentage; // Relative amount of winnings
        private Die die; // Die that is used currently
        private JLabel lblPlayerName; // Will not be changed but will not hurt to have it here
        private JLabel lblWinCounter; // Label displaying how often we already won
        private JLabel lblWinPercentage;
        private JComboBox<Die> cmbDiceSelection; // No need to change the array itself

        // GUI features
        private final Font PLAYER_NAME_FONT = new Font( "Sans", Font.BOLD, 25 );
        private final Font GUI_FONT = new Font( "Sans", Font.PLAIN, 20 );
        private final Font COMBO_BOX_FONT = new Font( "Sans", Font.BOLD, 15 );

        private JPanel pnlContainerForDice;

        private static final int INSET_LEFT = 5;
        private static final int INSET_RIGHT = 5;
        private static final int INSET_TOP = 5;
        private static final int INSET_BOTTOM = 5;
        private final Insets INSETS = new Insets( INSET_TOP, INSET_LEFT, INSET_BOTTOM, INSET_RIGHT );


        public PlayerPanel( int playerId, Die[] selectableDice )
        {
            /**
             * Constructor that does all needed steps to initialise JPanel.
             *
             * @param playerId  Id of the player for this panel. Player number is playerId+1. (Also yields color (array))
             * @param selectableDice    Array of dice that can be selected from (by selection box) when rolling dice.
             */
            super();

            this.playerId = playerId;
            this.winCounter = 0;
            // A negative rate marks "no round played yet" and is shown as "-" by refresh().
            winPercentage = -1;

            // Then, do not call this function any longer (no check needed as initComponents is private)
            initComponents( selectableDice );

            this.setBorder( BorderFactory.createLineBorder( Color.BLACK, 1 ) );
        } // constructor PlayerPanel


        private void initComponents( Die[] selectableDice )
        {
            /**
             * Auxiliary method to initialise the components of the user interface such that
             * all objects are actually initalised before they are added to the panel.
             */
            lblPlayerName = new JLabel( "Spieler "+(playerId+1)+":" );
            lblPlayerName.setFont( PLAYER_NAME_FONT );

            lblWinCounter = new JLabel();
            lblWinCounter.setFont( GUI_FONT );

            lblWinPercentage = new JLabel();
            lblWinPercentage.setFont(GUI_FONT);

            cmbDiceSelection = new JComboBox<>( selectableDice );
            // Combo order is yellow, red, blue, green, so player 1 starts with yellow and player 2
            // with red. This needs at least playerId+1 dice in the array.
            cmbDiceSelection.setSelectedIndex( playerId ); // default is to select "own" die
            cmbDiceSelection.setFont( COMBO_BOX_FONT );
            cmbDiceSelection.setFocusable( false );

            pnlContainerForDice = new JPanel(); // filled by refresh()

            this.setLayout(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = GridBagConstraints.RELATIVE; // place next to the previous element
            gbc.gridy = 0; // name and selection share the first row
            gbc.weightx = 0; // we don't want to use extra space for GUI elements
            gbc.weighty = 0; // we don't want to use extra space for GUI elements
            gbc.anchor = GridBagConstraints.CENTER;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = INSETS; // Own insets to provide good visualisation.
            this.add(lblPlayerName, gbc);

            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.weightx = 1.0; // have more power on horizontal shift
            this.add(cmbDiceSelection, gbc);

            gbc.gridx = 0;
            gbc.gridwidth = 2;
            gbc.gridy = GridBagConstraints.RELATIVE; // go to next row
            this.add( pnlContainerForDice, gbc );

            this.add( lblWinCounter, gbc );
            this.add( lblWinPercentage, gbc );

            // Provide function for combo box
            cmbDiceSelection.addActionListener( new ActionListener()
            {
                @Override
                public void actionPerformed( ActionEvent e )
                {
                    // Changing either player's die zeroes every player's counters and the try
                    // count, so the rates always refer to one die pairing.
                    resetPoints();
                    refresh();
                    repaint();
                }
            } ); // method to select new dice

            refresh();

        } // method initComponents


        public void refresh()
        {
            /**
             * Auxiliary method that allows to update and write the text of the
             * label that shows the win counter.
             */
            lblWinCounter.setText("<html><b>Gewonnen</b>: "+winCounter+"</html>");
            if (winPercentage < 0)
                lblWinPercentage.setText("<html><b>Gewinn-Quote</b>: -</html>");
            else
                lblWinPercentage.setText("<html><b>Gewinn-Quote</b>: "
                    +String.format( "%02.02f", winPercentage*100.0 )+"%</html>");
            
            // Die is re-read from the selection on every refresh, so getDie() and getDieValue()
            // follow the combo box.
            die = (Die)cmbDiceSelection.getSelectedItem();


            // also update current die value
            pnlContainerForDice.removeAll();
            pnlContainerForDice.add( die );
            pnlContainerForDice.revalidate();

        } // method refresh


        public int getPlayerId()
        {
            return playerId;
        } // method getPlayerId


        public int getWinCounter()
        {
            return winCounter;
        } // method


        public void updateWin( int numberOfTries )
        {
            ++winCounter;
            // For example, 3 wins after 4 tries gives 0.75, shown as "75.00%".
            winPercentage = (double)winCounter / numberOfTries;
            refresh(); // we have a handy method for that (and are lazy)
        } // method updateWin


        public void updateLoss( int numberOfTries )
        {
            // Rate is recomputed on a loss too, because the try count has grown.
            winPercentage = (double)winCounter / numberOfTries;
            refresh(); // again: we are lazy
        } // method updateLoss


        public void resetWinCounter()
        {
            winCounter = 0;
            // Back to the "no round played yet" marker.
            winPercentage = -1;
            refresh();
        } // method resetWinCounter


        public void setInputEnabled( boolean isEnabled )
        { cmbDiceSelection.setEnabled( isEnabled ); } // method setInputEnabled


        /**
         * Value printed on the face currently rolled, not the face index.
         */
        public int getDieValue()
        { return die.getFaceValue( die.getFace() ); } // method getDieValue

        public Die getDie()
        { return die; } // method getDie

        public void setDie( Die die )
        { this.die = die; } // method setDie

    } // inner class PlayerPanel

}
