package calveRen.Events;

import java.util.EventListener;

/**
 * A listener for set events from the GraphDataSets class.
 */
public interface SetEventListener extends EventListener {

   /**
    * Called when a set event occurs.
    * @param se The new set event.
    */
   public void SetEventOccured(SetEvent se);
}
