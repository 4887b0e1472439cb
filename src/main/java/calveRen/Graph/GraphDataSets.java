package calveRen.Graph;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.ListIterator;

import javax.swing.JTable;
import javax.swing.event.EventListenerList;

import calveRen.Events.SetEvent;
import calveRen.Events.SetEventListener;
import calveRen.LSSE;

/**
 * The data sets contains the raw collection of chemical data from the system. <br/>
 * Access the sets used the methods provided. All data is stored in ArrayList within this class. <br/>
 * Each data set is added to the ArrayList as it is recieved.
 */
public class GraphDataSets {
	/**
	 * Fixed by intitateGraphData; the per-chemical arrays below are all this long and are never
	 * resized.
	 */
	private int numberOfChemicals;
	
	protected EventListenerList listenerList = new EventListenerList(); 
	
	
	/**
	 * The full names of all the <br/>
	 * chemicals or properties stored in the data. <br/>
	 * Chemical count is required to be explict therefore chemical
	 * count must be known when the data is initiated.
	 */
	private String[] DataName;
	private int[] DataUnitID; //Index ID to match full and shortName to the ChemList (Saves adding them back in)
	private boolean[] hidden;
	/**
	 * Nothing in this class writes it; it only starts out false.
	 */
	private boolean[] selected; /** records if the specific value s elected to be graphed **/
	private boolean[] systemHidden; /** records if the systen ignores the value such as volume **/
	private double[] overallHighest;
	private double[] overallLowest;
	
	private ArrayList<ChemicalsData> setOfChemicalData;
	
	/**
	 * Holds indices into setOfChemicalData where a run starts; it starts as [1].
	 */
	private LinkedList<Integer> newRuns;
	
	private String[] UnitShortName; /** Short names of the units, each unit has a multiplyer for the user **/
	private String[] UnitFullName;
	/**
	 * Each unit slot holds the data names that use that unit, compared case-insensitively by
	 * findProperties.
	 */
	private LinkedList<String>[] UnitChemList;
	private double[] UnitMultiplyer; //Conversion between file unit and the displayed unit
	
	private LinkedList ignoreList;
	
	
	private String Name; /** The Name returned is the name of the group of entries **/
	private String filePath; /** file path for directory of filename **/
	private String fileName;
	private int graphType;
	
	
	private boolean dataInitiated;
	private boolean unitsInitiated;

	
	
	
	public static final int HAS_LABELS = 0;
	public static final int NO_LABLES = 1;
	
	
	/**
	 * Creates a new gaphData set for graphing. <br/>
	 * A Graph name is required. 
	 * 
	 * @param NameOfGraph the name which is given to this group of sets.
	 * @param Path the directory to this file
	 * @param File the file name for this set 
	 * @param hasDataName has labels or no labels for each column of the data
	 */
	public GraphDataSets(String NameOfGraph,String Path,String File,int hasDataName){
		Name = NameOfGraph;
		graphType = hasDataName;
		filePath = Path;
		fileName = File;
		dataInitiated = false;
		unitsInitiated = false;
		newRuns = new LinkedList<>();
		newRuns.add(1);
		// Empty until intitateGraphData, so that a data set whose file is missing has no entries.
		setOfChemicalData = new ArrayList<>();
		
		// Slot 0 is a placeholder unit so that a DataUnitID of 0 resolves to a blank name before
		// initiateUnitData runs.
		UnitShortName = new String[1];
		UnitFullName = new String[1];
		UnitChemList = new LinkedList[1];
		UnitShortName[0] = "";
		UnitFullName[0] = "";
		UnitChemList[0] = new LinkedList<>();
		UnitChemList[0].add("Defualt");
		
		
		
	}
	
	/**
	 * Initiates the data sets for graphing. <br/>
	 * The initiated number of chemicals cannot be expanded. 
	 * @param length the required length of the data set 
	 */
	public void intitateGraphData(int length){
		// Calling this again replaces the arrays and drops every stored set.
		numberOfChemicals = length;
		dataInitiated = true;
		setOfChemicalData = new ArrayList<>();
		
		DataName = new String[numberOfChemicals];
		hidden = new boolean[numberOfChemicals];
		systemHidden = new boolean[numberOfChemicals];
		selected = new boolean[numberOfChemicals];
		DataUnitID = new int[numberOfChemicals];
		overallLowest = new double[numberOfChemicals];
		overallHighest = new double[numberOfChemicals];
		
		//Default all stored notations to initial
		for(int iCount=0; iCount< numberOfChemicals; iCount++){
			hidden[iCount] = false;
			DataUnitID[iCount] = 0;
			systemHidden[iCount] = false;
			selected[iCount] = false;
			// The extremes start inverted so that the first real value replaces both.
			overallLowest[iCount] = Double.POSITIVE_INFINITY;
			overallHighest[iCount]= Double.NEGATIVE_INFINITY;
			
	
		
			
		}
		
		
	}
	
	/**
	 * User units are shifted up by one because slot 0 stays the blank unit with multiplier 1. The
	 * four arrays must be at least as long as shortChems.
	 */
	public void initiateUnitData(String[] shortChems, String[] longChems,LinkedList[] ChemList, double[] multiplyer ){
		unitsInitiated = true;
		int chemLength = shortChems.length+1; //must have the first cells as blank with name 0
		UnitShortName = new String[chemLength];
		UnitFullName = new String[chemLength];
		UnitChemList = new LinkedList[chemLength];
		UnitMultiplyer = new double[chemLength];
		UnitShortName[0] = "";
		UnitFullName[0] = "";
		UnitChemList[0] = new LinkedList<>();
		UnitChemList[0].add("Defualt");
		UnitMultiplyer[0] = 1;
		//1 element is the blank spot which is given just to prevent empty units form being used
		for(int iCount=0; iCount<shortChems.length;iCount++){
			UnitShortName[iCount+1] = shortChems[iCount];
			UnitFullName[iCount+1] =longChems[iCount];
			UnitChemList[iCount+1] =ChemList[iCount];
			UnitMultiplyer[iCount+1] = multiplyer[iCount];
		}
		
	}
	
	public void initIgnoreList(LinkedList IgnoreList){
		ignoreList = IgnoreList;
	}
	/**
	 * Gets the Data set for a specific chemical. 
	 */
	public LinkedList<Double> getChemicalDataSet(int set,int chemIndex){
		return setOfChemicalData.get(set).getDataSet(chemIndex);
	}
	
	/**
	 * Returns the data set for a set of chemicals 
	 * @param index the index of the returning data set
	 * @return the data set for all chemicals
	 */
	public ChemicalsData getChemicalData(int index){
		return setOfChemicalData.get(index);
	}
	
	public int getNumberOfChemicals(){return numberOfChemicals;}
	public int getUnitLength(){return UnitShortName.length;}
	
	public int getGraphType(){return graphType;}
	public String getName(){return Name;}
	public void setDataName(int index,String dataName){DataName[index] = dataName;
														// Needs intitateGraphData and initIgnoreList to have
														// been called first, or DataName or ignoreList is
														// null.
														findProperties(index);}
	
	

	
	
	public JTable getDataSelectionTable(int[] Xaxis){
		JTable dataSelect;
		
		dataSelect = new JTable();
		
		
		
		
		
		return dataSelect;
	}
	
	
	
	public void add(ChemicalsData chemData){
		// At most three sets are kept. The oldest is dropped before the new one is added, so
		// indices passed to getChemicalData cover only those retained sets.
		if(setOfChemicalData.size()>2){
			setOfChemicalData.remove(0);} //Only the most recent sets are kept, older data is not required
		setOfChemicalData.add(chemData);
		// Listeners are told about every set, the first included, so that graphs are built
		// once a data file that was missing at start gets written.
		SetEvent se = new SetEvent(this);
		fireSetEvent(se);
	}
	
	/**
	 * Slot 0 is skipped, and if a name appears under several units, the last matching unit wins. A
	 * name with no match keeps whatever unit ID it already had.
	 */
	private void findProperties(int index){
		String sDN = DataName[index].toLowerCase();
		
		//Interate through to find the unit
		for(int iCount=1;iCount<UnitChemList.length;iCount++){
			ListIterator<String> liSCN = UnitChemList[iCount].listIterator();
			while(liSCN.hasNext()){
				String Chem = liSCN.next().toLowerCase();
				if(Chem.equals(sDN)){
					DataUnitID[index] =iCount;
				}
			}
		}
		//Iterate to find if the data will be ignored 
		ListIterator<String> liIL = ignoreList.listIterator();
		while(liIL.hasNext()){
			String ignoreName = liIL.next().toLowerCase();
			if(ignoreName.equals(sDN)){
				systemHidden[index] = true;
			}
		}
	}
	
		
	public String getFile(){return filePath+fileName;}
	public String getFileName(){return fileName;}
	public String getFilePath(){return filePath;}
	public void addChem(int index,String sChemical){
		if(UnitChemList.length>index){
			UnitChemList[index].add(sChemical);
		}
	}
	
	public void addUnits(int index,String ShortName,String FullName){
		if(UnitShortName.length>index){
			UnitShortName[index] = ShortName;
			UnitFullName[index] = FullName;
		}
	}
	
	public int getNumberOfUnits(){return UnitShortName.length;}
	
	/**
	 * Only the upper bound is checked, so this returns -1 just for indices past the end.
	 */
	public int getChemListLength(int Index){
		if(UnitChemList.length>Index){
			return UnitChemList[Index].size();
		}else{
			return -1;	
		}
		
	}
	
	/**
	 * Unlike findProperties, this match is case-sensitive and skips slot 0. It returns null when
	 * nothing matches.
	 */
	public String getUnitShortNameForChem(String ShortName){
		for(int iCount=1;iCount<UnitShortName.length;iCount++){
			ListIterator<String> liSCN = UnitChemList[iCount].listIterator();
			while(liSCN.hasNext()){
				String Chem = liSCN.next();
				if(Chem.equals(ShortName)){
					return UnitShortName[iCount];
				}
			}
		}
		return null;
	}
	
	public String getUnitFullNameForChem(String ShortName){
		// Starts at slot 0, so the placeholder entry "Defualt" matches and returns an empty full
		// name.
		for(int iCount=0;iCount<UnitShortName.length;iCount++){
			ListIterator<String> liSCN = UnitChemList[iCount].listIterator();
			while(liSCN.hasNext()){
				String Chem = liSCN.next();
				if(Chem.equals(ShortName)){
					return UnitFullName[iCount];
				}
			}
		}
		return null;
	}
	
	

	public  LinkedList getData(int chemSet){
		// Always reads the newest retained set.
		ChemicalsData gds = setOfChemicalData.get(setOfChemicalData.size()-1);
		return gds.getDataSet(chemSet);
		
	}
	
	
	
	public  LinkedList<Double> getData(int chemSet,int dataIndex){
		ChemicalsData gds= setOfChemicalData.get(dataIndex);
		return gds.getDataSet(chemSet);
	}
	
	
	
	public String getDataName(int index){
		return DataName[index];	
	}
	
	
	public final int getDataNameLength(){
		return DataName.length;	
	}
	
	
	
	
	public boolean isHidden(int index){return hidden[index];}	
	
	
	public boolean isIgnored(int index){return systemHidden[index];}	
	
	
	public int getNumberOfDataEntries(){return setOfChemicalData.size();}
	
	
/**
 * Gets the units symbol for a data set. <br/>
 */
	public String getDataUnitShort(int index){
		// Indices past the data length fall back to the blank unit.
		if(index<DataUnitID.length){
			return UnitShortName[DataUnitID[index]];
		}else{
			return UnitShortName[0];
		}
		 	
	}
	
	public String getDataUnitFull(int index){
		if(index<DataUnitID.length){
			return UnitFullName[DataUnitID[index]];
		}else{
			return UnitFullName[0];
		}
			
	}
	
	public final double getUnitMuliplyer(int index){
		if(index<DataUnitID.length){
			return UnitMultiplyer[DataUnitID[index]];
		}else{
			return 1.0;
		}
			
	}
	
	
	public boolean isDataInitiated(){return dataInitiated;}
	public boolean isUnitsInitiated(){return unitsInitiated;}
	/**
	 * Gives the name of the data set with the added units
	 * @param xValue the index for the row of data set
	 * @return name with units added.
	 *  "name(units)"
	 */
	public String getDataNameWithUnit(int xValue){
		// For example, name "X" with unit "ppm" gives "X(ppm)", and an unmatched name gives "X()".
		return getDataName(xValue) + "(" + getDataUnitShort(xValue) + ")";
	}
	public String getDataNameUnitTVal (int xValue,int index){
		String st = getDataNameWithUnit( xValue);
		String tval=LSSE.EXPONENTAL_FORMAT.format(getReadT(index));
		
		return st+":t=" + tval;
	}
	
	public void markNewRun(){
		// Records the index of the newest set, but not twice in a row for the same index.
		if(newRuns.getLast()!=setOfChemicalData.size()-1){
			newRuns.add(setOfChemicalData.size()-1);
			
		}
	}
	
	public Date getCreationDate(int index){return setOfChemicalData.get(index).getCreationDate();}
	public double getReadT(int index){return setOfChemicalData.get(index).getT();}
	
	
	/**
	 * Sets the event listener for each object to observe new sets events occuring from data updates.
	 * @param listener Listen to events from data
	 */
	public void addSetEventListener(SetEventListener listener){
		listenerList.add(SetEventListener.class,listener);}
	
	/**
	 * Removes the event listener for each object to observe new sets events occuring from data updates.
	 * @param listener Listen to events from data
	 */
	public void removeSetEventListener(SetEventListener listener) {
		listenerList.remove(SetEventListener.class,listener);
	  }
	 
	void fireSetEvent(SetEvent sevt)
	  {
	    //Listener array holds pairs of listener class and listener
		Object[] listeners = listenerList.getListenerList();
	    // getListenerList returns class/listener pairs, hence the step of 2.
	    for (int i = 0; i < listeners.length; i = i+2)
	    {
	      if (listeners[i] == SetEventListener.class)
	      { ((SetEventListener)listeners[i+1]).SetEventOccured(sevt);
	      
	      }
	    }
	  }

	
	
	

}
