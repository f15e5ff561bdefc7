/*
 * Creates the shared MetroScene once and passes it to setScene from the constructor.
 */
package org.ixsara.gzmtr;

import org.ixsara.core.SystemMidlet;

public class GZMtrMIDlet extends SystemMidlet {

	public GZMtrMIDlet() {
		if (MetroScene.instance == null) {
            MetroScene.instance = new MetroScene();
        }
		this.setScene(MetroScene.instance);
	}
	
}
