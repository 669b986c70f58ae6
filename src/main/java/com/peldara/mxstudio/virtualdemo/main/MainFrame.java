/*
 * Hosts a scenario's panel in a non-resizable window placed at the top right of the screen, and
 * runs shutdown steps when the window closes. The constructor builds and packs the layout;
 * initScenario then puts the scenario panel inside the scroll pane. On closing, the scenario is
 * closed and MXviewInform's shared instance is told of the shutdown before the frame exits.
 */
package com.peldara.mxstudio.virtualdemo.main;

import com.peldara.mxstudio.mxview.MXviewInform;
import com.peldara.mxstudio.virtualdemo.device.VirtualDeviceFactory;
import com.peldara.mxstudio.virtualdemo.interfaces.scenario.AbstractScenarioView;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

public class MainFrame extends JFrame {

    private AbstractScenarioView scenarioView;

    public MainFrame(VirtualDeviceFactory creator) {
        initComponents();
        // pack in initComponents has already set the width, so x is the usable screen width minus
        // the frame width; with 1920 usable pixels and an 816-pixel frame, x is 1104 and y is 0.
        this.setLocation((int)(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().getWidth() - this.getWidth()), 0);
        this.setResizable(false);
        setTitle("Virtual Demo");
    }
    
    /**
     * Must be called before the window can be closed, since onProgramExit uses scenarioView
     * without a null check.
     */
    public void initScenario(AbstractScenarioView view){
        if(view == null)
            throw new NullPointerException();
        this.scenarioView = view;
        mainScrollPane.setViewportView(this.scenarioView.getPanel());
    }
    
    private void initComponents() {

        mainScrollPane = new JScrollPane();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                onProgramExit(evt);
            }
        });

        mainScrollPane.setMaximumSize(new Dimension(1280, 960));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The scroll pane prefers 800 by 600 pixels, may grow without bound, and has no gaps
        // around it.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(mainScrollPane, GroupLayout.DEFAULT_SIZE, 800, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(mainScrollPane, GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        pack();
    }

    /**
     * Listeners get windowClosing before EXIT_ON_CLOSE ends the program, so these calls complete
     * first.
     */
    private void onProgramExit(WindowEvent evt) {
        this.scenarioView.closeScenario();
        MXviewInform.getInstance().informShutdown();
    }  

    private JScrollPane mainScrollPane;

}
