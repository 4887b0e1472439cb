package calveRen.Events;

import java.util.EventObject;

/**
 * Java Event for whenever a there is change in the number data sets [T] in 
 * the run.
 */
public class SetEvent extends EventObject {
   /**
    * EventObject throws IllegalArgumentException when the source is null, so a source must always
    * be given.
    */
   public SetEvent(Object obj) {
      super(obj);
   }
}
