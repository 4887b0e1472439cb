package calveRen.Graph;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * A class to save all the chemicals in each T step. It also saves the time
 * and date when this was creates, i.e. when the data was taken (not the time 
 * calculated).
 */
public class ChemicalsData {
   
   /**The calculated time from the LSSE run.*/
   private double calcT;
   
   /**The array contains the list of all chemical data.*/
   private LinkedList<Double>[] chemData;
   
   /**The time/date when this data was made.*/
   Date creationDate;
   
   /**
    * Constructor to create that class with the number of chemicals and the real
    * time.
    * @param numbersOfChemicals The number of chemicals (including T).
    */
   public ChemicalsData(int numbersOfChemicals) {
      // A time of -1 marks data built without a calculated time; the creation date is taken at
      // construction.
      calcT = -1;
      createChemData(numbersOfChemicals);
      creationDate = new Date();
   }

   /**
    * Constructor to create that class with the number of chemicals and some 
    * given real time.
    * @param numbersOfChemicals The number of chemicals (including T).
    * @param t The current calculated time in the LSSE run.
    * @param CreatedTime he current real time.
    */
   public ChemicalsData(int numbersOfChemicals, double t, Date CreatedTime) {
      calcT = t;
      createChemData(numbersOfChemicals);
      creationDate = CreatedTime;
   }
   
   /**
    * Adds the given value to the data set with the given index.
    * @param chemSet The index of the data set.
    * @param data The given value to the data set.
    */
   public void addToDataSet(int chemSet, double data) {
      // chemSet must be from 0 to getNumberOfChemcials()-1. Values are appended, so a value's
      // position in each list is its row in the data.
      chemData[chemSet].add(data);
   }
   
   /**
    * Gives the number of chemicals in the data.
    * @return The number of chemicals in the data.
    */
   public final int getNumberOfChemcials() {
      // The count includes T, so the chemical sets start at index 1.
      return chemData.length;
   }
   
   /**
    * Gets the time that this data set was taken.
    * @return The calculated time in the run.
    */
   public final double getT() {
      return calcT;
   }
   
   /**
    * Returns the linked list the data from the given set.
    * @param chemSet The index for the chemcial needed.
    * @return The linked list of the data set (y data).
    */
   public final LinkedList getDataSet(int chemSet) {
      // This returns the stored list itself, so changes made through it change this object's data.
      return chemData[chemSet];
   }
   /**
    * Returns the iterator for the linked list with the given set.
    * @param chemSet The index for the chemcial needed.
    * @return The iterator for linked list of the data set (y data).
    */
   public final Iterator getDataSetItarator(int chemSet) {
      return chemData[chemSet].iterator();
   }
   
   /**
    * Gives the time/date this data set was made.
    * @return The time/date this data set was made.
    */
   public final Date getCreationDate() {
      return creationDate;
   }
   
   /**
    * Creates the arrays with the given number of data sets.
    * @param sets Number of data sets to create.
    */
   private void createChemData(int sets) {
      // Java does not allow a generic array to be created, so a raw LinkedList array is used. Each
      // slot gets its own empty list, so no two sets share one.
      chemData = new LinkedList[sets];
      for (int chem = 0; chem < sets; chem++)
         chemData[chem] = new LinkedList<Double>();
   }
}
