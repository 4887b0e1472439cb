package calveRen.Graph;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * A border that draws another border around its container and paints a component, such as a
 * check box, as its title at the top left. Mouse presses and releases on the title are handed on
 * to that component, so clicking the title of a mini graph ticks or unticks its check box.
 */
public class ComponentTitledBorder implements Border{
	/**
	 * Distance of the title from the left edge of the container.
	 */
	private static final int OFFSET = 5;
	private Component title;
	private JComponent container;
	private Border border;
	
	public ComponentTitledBorder(Component title, JComponent container, Border border){
		this.title = title;
		this.container = container;
		this.border = border;
		container.addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent me){dispatchToTitle(me);}
			public void mouseReleased(MouseEvent me){dispatchToTitle(me);}
		});
	}
	
	public boolean isBorderOpaque(){return true;}
	
	/**
	 * The top inset is tall enough for the title; the given border is drawn through its middle.
	 */
	public Insets getBorderInsets(Component c){
		Insets insets = border.getBorderInsets(c);
		insets.top = Math.max(insets.top, title.getPreferredSize().height);
		return insets;
	}
	
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height){
		int drop = (getBorderInsets(c).top - border.getBorderInsets(c).top)/2;
		border.paintBorder(c, g, x, y+drop, width, height-drop);
		Rectangle titleBounds = getTitleBounds();
		titleBounds.translate(x, y);
		SwingUtilities.paintComponent(g, title, (Container)c, titleBounds);
	}
	
	private Rectangle getTitleBounds(){
		Dimension size = title.getPreferredSize();
		return new Rectangle(OFFSET, 0, size.width, size.height);
	}
	
	/**
	 * The title is only painted, so it is given its bounds before it takes the event.
	 */
	private void dispatchToTitle(MouseEvent me){
		Rectangle titleBounds = getTitleBounds();
		if(titleBounds.contains(me.getPoint())){
			title.setBounds(titleBounds);
			title.dispatchEvent(new MouseEvent(title, me.getID(), me.getWhen(), me.getModifiersEx(),
					me.getX()-OFFSET, me.getY(), me.getClickCount(), me.isPopupTrigger(), me.getButton()));
			container.repaint();
		}
	}
}
