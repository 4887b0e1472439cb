package calveRen;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.table.TableModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import calveRen.Graph.ChemicalsData;
import calveRen.Graph.GraphDataSets;
import calveRen.parameters.ConstData;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads and writes the program's files: the lsse.xml and field XML setup, DATA.txt data files, the
 * constants text file and CSV exports. Progress and errors go to LSSE.status, and exceptions are
 * caught and logged rather than thrown.
 */
public class LSSEFileIO {
	
	/**
	 * readLSSExml()
	 * 
	 * Reads the lsse.xml DOM file. 
	 * It loads all of the data into global variables
	 * and returns the gData array for graph setups
	 * @return GraphDataSets[]
	 */
	public GraphDataSets[] readLSSExml(){
		GraphDataSets[] gData = null;
		// getAbsolutePath() of "." ends in ".", as in "/work/run/.". Dropping the last character
		// leaves "/work/run/", trailing separator included.
		LSSE.setPWD (new File(".").getAbsolutePath().substring(0, new File(".").getAbsolutePath().length()-1));
				
		// This property is JVM-wide, so every later DocumentBuilderFactory.newInstance() in the
		// process gets this implementation.
		System.setProperty("javax.xml.parsers.DocumentBuilderFactory", "com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl");
		DocumentBuilderFactory dbfTemp = DocumentBuilderFactory.newInstance();
		DocumentBuilder tempDbuilder;
		try {
			// external entities are not resolved
			dbfTemp.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbfTemp.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			tempDbuilder = dbfTemp.newDocumentBuilder();
			LSSE.status.addStatus("Attempting to read from lsse.xml");
			String lssexml = readFile("data" + LSSE.FILE_SEPERATOR + "lsse.xml");
			// readFile decodes with the platform default charset, and the text is re-encoded as
			// UTF-8 for the parser.
			Document docTemp = tempDbuilder.parse(new InputSource(new ByteArrayInputStream(lssexml.getBytes("utf-8"))));
			Element rootEle = docTemp.getDocumentElement();
			
			LSSE.setProgramName(rootEle.getElementsByTagName("Name").item(0).getTextContent());
			LSSE.setVersion(rootEle.getElementsByTagName("Version").item(0).getTextContent());
			LSSE.setDataDir(rootEle.getElementsByTagName("DataDir").item(0).getTextContent());
			String dir = LSSE.getDataDir();
			// Paths are joined by plain concatenation, so DataDir must end with a separator.
			LSSE.setFieldDataFile(dir + rootEle.getElementsByTagName("FieldFile").item(0).getTextContent());
			LSSE.setCalculationProgram(dir + rootEle.getElementsByTagName("DataProgram").item(0).getTextContent());
			LSSE.setConstFile(dir + rootEle.getElementsByTagName("ConstFile").item(0).getTextContent());			
			// getElementsByTagName searches all descendants, so the top-level Name read above must
			// come before any GraphData's Name in document order.
			NodeList nlGraph = rootEle.getElementsByTagName("GraphData");
			gData = new GraphDataSets[nlGraph.getLength()];
				for(int iCount=0; iCount<nlGraph.getLength(); iCount++){
					int iDataType;
					Element eGraph = (Element)nlGraph.item(iCount);
					// Only the exact text "Yes" gives HAS_LABELS, where the data file's first line
					// holds the names. Anything else gives NO_LABLES.
					if(eGraph.getElementsByTagName("HasNames").item(0).getTextContent().equals("Yes")) iDataType=GraphDataSets.HAS_LABELS;
					else iDataType =GraphDataSets.NO_LABLES;
					gData[iCount] = new GraphDataSets(eGraph.getElementsByTagName("Name").item(0).getTextContent(),
													 dir,
													 eGraph.getElementsByTagName("DataFile").item(0).getTextContent(),
													 iDataType);
					NodeList nlHide = eGraph.getElementsByTagName("Ignore");
					LinkedList<String> ignore = new LinkedList<String>();
					for(int iTally=0; iTally<nlHide.getLength(); iTally++){
						String sHide = nlHide.item(iTally).getTextContent();
						ignore.add(sHide);
					}
					gData[iCount].initIgnoreList(ignore);
					NodeList nlUI = eGraph.getElementsByTagName("UnitInfo");
					String[] shortName = new String[nlUI.getLength()];
					String[] fullName = new String[nlUI.getLength()];
					double[] multiplyer = new double[nlUI.getLength()];
					// Generic arrays cannot be created directly, so this is a raw, unchecked
					// array.
					LinkedList<String>[] ChemForUnit = new LinkedList[nlUI.getLength()];
					for(int iTally=0; iTally<nlUI.getLength(); iTally++){
						Element eUnits = (Element)nlUI.item(iTally);
						shortName[iTally] = eUnits.getElementsByTagName("ShortUnit").item(0).getTextContent();
						fullName[iTally] = eUnits.getElementsByTagName("FullUnit").item(0).getTextContent();
						NodeList nlDfU = eUnits.getElementsByTagName("DataForUnit");
						NodeList nlUM = eUnits.getElementsByTagName("UnitMulti");
						// UnitMulti is optional and defaults to 1. readDATAtxt multiplies each
						// column by it and writeDatatxt divides by it, so files keep file units
						// while memory holds scaled values.
						if(nlUM.getLength()>0) multiplyer[iTally] = Double.valueOf(nlUM.item(0).getTextContent()); 
						else multiplyer[iTally] = 1;
						ChemForUnit[iTally] = new LinkedList<String>();
						for(int itr = 0; itr<nlDfU.getLength(); itr++){
							String unitchem = nlDfU.item(itr).getTextContent();
							ChemForUnit[iTally].add(unitchem);
						}
					}
					gData[iCount].initiateUnitData(shortName, fullName, ChemForUnit, multiplyer);
					// data files without a label line take their data names from the xml.
					if(iDataType==GraphDataSets.NO_LABLES){
						NodeList nlDN = eGraph.getElementsByTagName("DataName");
						gData[iCount].intitateGraphData(nlDN.getLength());
						 for(int iTally=0; iTally<nlDN.getLength(); iTally++){
							 String name = nlDN.item(iTally).getTextContent();
							 gData[iCount].setDataName(iTally, name);
						}
					}
				}
					
		} catch (Exception e) {
			LSSE.status.addError(e.toString());
		}
		return gData;
	}
	/**
	 * dialogReadDATAtxt(GraphDataSets chemDataSet)
	 * 
	 * a dialog method that allows the user to open a DATA.txt file
	 * this file is complimentary to the data required to create a
	 * graph. 
	 * This file does not need to exists.
	 * @param chemDataSet
	 * @return int exit
	 * 		   0 = reading of file complete with no errors
	 * 		   1 = errors or file does not exits
	 */
	public int dialogReadDATAtxt (GraphDataSets chemDataSet){
		int exit=1;
		JFrame openFrame = new JFrame("Open a "+ chemDataSet.getName() + " File");
		JFileChooser jfc = new JFileChooser(new File(chemDataSet.getFile()));
		// Cancelling the dialog also returns 1.
		int hasfile = jfc.showOpenDialog(openFrame);
		if (hasfile==JFileChooser.APPROVE_OPTION){
			String filePath = jfc.getSelectedFile().getAbsolutePath(); 
			exit = readDATAtxt(chemDataSet, filePath);
		}		
		
		return exit;
	}
	/**
	 * readDATAtxt(GraphDataSets chemDataSet)
	 * 
	 * a method to read a DATA.txt file.  This is the programatic method
	 * So that program can read the files without needing user interuption.
	 * 
	 *  @param chemDataSet a GraphDataSet class object
	 *  @return int exit
	 *  		  to indicate error occurred
	 */
	
	public int readDATAtxt (GraphDataSets chemDataSet){
		return readDATAtxt(chemDataSet, chemDataSet.getFile());
	}
	
	public int readDATAtxt (GraphDataSets chemDataSet, String readFile){
		int exit=1;
			// fileExists is also true for a directory, in which case FileReader throws and the
			// state becomes 2.
			if(fileExists(readFile)){
			ChemicalsData chemData = new ChemicalsData(0, 0, new Date());
			try{
				LSSE.status.addStatus("Reading Data File: "+ readFile);
				BufferedReader brFile = new BufferedReader(new FileReader(readFile));
				String line;
				String whitespaces = "\\s+";
				if(chemDataSet.getGraphType()==GraphDataSets.HAS_LABELS){
					// An empty file returns null here and ends in state 2. Header names are taken
					// only for a data set not yet initiated; later files' headers are skipped
					// unchecked.
					line = brFile.readLine();
					String[] dataNames = line.trim().split(whitespaces);
					if(!chemDataSet.isDataInitiated()){
						chemDataSet.intitateGraphData(dataNames.length);
						for(int iCount = 0; iCount<dataNames.length;iCount++){
							chemDataSet.setDataName(iCount, dataNames[iCount]);
						}
					}
				}
				chemData = new ChemicalsData(chemDataSet.getNumberOfChemicals(), LSSE.getCalcT(), new Date());
				while((line = brFile.readLine()) != null){
					String[] dataValues = line.trim().split(whitespaces);
						for(int iCount = 0; iCount<dataValues.length;iCount++){
							double value;
							try{
								// Everything except digits, uppercase E, '^', '.' and '-' is
								// stripped before parsing, so "1.5E+03" reads as 1500. A token
								// left empty or unparsable, such as "abc", becomes 0.0 and an
								// error is logged. A blank line splits to one empty token, so it
								// adds a 0.0 to column 0.
								value = Double.valueOf(dataValues[iCount].replaceAll("[^0-9E\\^.-]", ""));
							} catch (Exception e){
								value = 0.0;
								LSSE.status.addError(e + "Setting value to 0");
							}
							chemData.addToDataSet(iCount, (value * chemDataSet.getUnitMuliplyer(iCount)));
						}
					}
				brFile.close();
				// Data states: 0 read, 1 file missing, 2 read failed. The data set receives the
				// new values only after the whole file has been read.
				LSSE.status.setDataTXTState(0);
				chemDataSet.add(chemData);
				exit = 0;
				}catch (Exception e){
					LSSE.status.addError("problem reading: "+ readFile);
					LSSE.status.addError(e.toString());
					LSSE.status.setDataTXTState(2);
					exit = 1;
				}
		} else{
			LSSE.status.setDataTXTState(1);
			exit = 1;
		}
		
		return exit;
	}
	/**
	 * dialogWriteDatatxt(GraphDataSets chemDataSet, int index)
	 * Writes a dialogbox that allows the user to save the current data set as a DATA.txt file.
	 * @param GraphDataSets gds
	 * @param index int of the data set index to be saved.
	 * @return void
	 */
	public void dialogWriteDatatxt(GraphDataSets gds, int index){
		JFrame saveFrame = new JFrame("Save As");
		JFileChooser jfc = new JFileChooser(new File(gds.getFile()));
		int hasfile = jfc.showSaveDialog(saveFrame);
		if (hasfile==JFileChooser.APPROVE_OPTION){
			String filePath = jfc.getSelectedFile().getAbsolutePath(); 
			writeDatatxt(gds, index, filePath);
		}				
	}
	/**
	 * writeDatatxt(GraphDataSets gds, int index, String file)
	 * non dialog method for saving the DATA.txt file
	 * @param GraphDataSets gds
	 * @param index int of the data set index to be saved.
	 * @param file String of the file
	 */
	public void writeDatatxt(GraphDataSets gds, int index, String file){
		
		try {
			ChemicalsData cd = gds.getChemicalData(index);
			FileWriter fw = new FileWriter(file);
			BufferedWriter bw = new BufferedWriter(fw);			
			NumberFormat format = new DecimalFormat();			
			String line, cell;
			boolean hasLabels = false;
			if(gds.getGraphType()==GraphDataSets.HAS_LABELS) hasLabels=true;
			
			int len;
			if(gds.getGraphType()==GraphDataSets.HAS_LABELS){
				line = "";
				len = gds.getDataNameLength();
				for(int i = 0; i<len; i++){
					cell = gds.getDataName(i);
					// Each cell is right-aligned in a 26-character field. A longer cell gets no
					// padding and runs into its neighbour.
					for(int c=0;c<26-(cell.length());c++) line = line + " ";
					line=line+cell;
				}			
				bw.write(line);
				bw.newLine();
			}
			
			Iterator<Double> cells[] = new Iterator[cd.getNumberOfChemcials()];
			for(int m = 0; m<cd.getNumberOfChemcials(); m++){
				cells[m] = cd.getDataSetItarator(m);
			}
			// The number of rows comes from the first column's iterator. Every other column must
			// hold at least as many values, or next() throws and the write stops with the error
			// logged.
			while(cells[0].hasNext()){
				line= "";
				for(int m = 0; m<cd.getNumberOfChemcials();m++){
					if(hasLabels&&m==0){
						// For labelled files, column 0 is written with "##.000", so 12.5 becomes
						// "12.500".
						format= new DecimalFormat("##.000");
						cell = format.format(cells[m].next().doubleValue()/gds.getUnitMuliplyer(m));
						
					}else {
						format= new DecimalFormat(".0000000000E00");
						cell=format.format(cells[m].next().doubleValue()/gds.getUnitMuliplyer(m));
						int eLoc = cell.indexOf("E");
						// DecimalFormat writes no sign on a positive exponent, so one is inserted
						// here. For example, 1500 formats as ".1500000000E04" and is written as
						// ".1500000000E+04". Negative exponents keep their '-', and readDATAtxt
						// strips the '+' again.
						if (cell.charAt(eLoc+1)!='-')cell=cell.substring(0, eLoc+1)+"+"+cell.substring(eLoc+1);
					}
					for(int c=0;c<26-(cell.length());c++) line = line + " ";
					line=line+cell;					
				}
				bw.write(line);
				bw.newLine();
			}			
			bw.flush();
			bw.close();
		}catch (Exception e){
			LSSE.status.addError(e.toString());
		}
	}
	/**
	 * readConstTXT(ConstData cData, String pathToConst)
	 * 
	 * Reads the Const.txt file
	 * @param ConstData cData, String pathToConst
	 */
	@SuppressWarnings("resource")
	public void readConstTXT(ConstData cData, String pathToConst){
		if (fileExists(pathToConst)){
			try{
				FileReader fr = new FileReader(pathToConst);
				int iCount, iChar;
				BufferedReader br = new BufferedReader(fr);
				String line;
				String subline;
				double constNum;
				
				for(iCount=0; iCount<cData.getFieldArrayLength(); iCount++){
					// the value starts at column 15 and is at most 15 characters long
					line = br.readLine().substring(15);
					if(line.length()>15) line = line.substring(0,15);
					// Fortran style exponents use D instead of E
					line = line.replace('D', 'E');
					constNum = Double.valueOf(line);
					cData.setFileFieldData(iCount, constNum);				
				}
				while(!((line =br.readLine())==null)){	// allows for infinite lines in txt file
					if(line.startsWith("Models: ")){
						subline = line.replaceAll("[^0-1]", "");
						boolean[] modelenable = cData.getModelBooleanArray();
						for(iChar=0; iChar<modelenable.length; iChar++){
							if(subline.length()>iChar){
								if(subline.charAt(iChar)=='1') modelenable[iChar] = true;
								else modelenable[iChar]=false;
							}else iChar = iChar +modelenable.length;
						}					
						cData.setModelByBooleanArray(modelenable);
					}
					else{
						// Other non-empty lines after the field values are logged but do not stop
						// the read.
						if(!line.isEmpty()){
							LSSE.status.addError("Extra line in Constants.txt: "+line);}
					}
				}
				br.close();
				LSSE.status.setConstState(LSSEStatus.STATUS_OK);
			} catch(Exception e){
				LSSE.status.addError(e.toString());
				LSSE.status.setConstState(2);
			}
		}else{
			// == compares references, so state 1 is set only when the caller passes the very
			// String returned by getConstFile(). A missing file chosen any other way leaves the
			// state unchanged.
			if(pathToConst==LSSE.getConstFile()) LSSE.status.setConstState(1);
		}
		
	}
	/**
	 * void writeConstTXT(ConstData cData, String pathToFile)
	 * @param Const Data cData, String pathToFile 
	 * 
	 */
	public void writeConstTXT(ConstData cData, String pathToFile){
		try{
			@SuppressWarnings("resource")
			BufferedWriter fileOut = new BufferedWriter(new FileWriter(pathToFile));
			for(int iCount=0; iCount<cData.getFieldArrayLength(); iCount++){
				// The label columns are left blank and readConstTXT skips them; the trailing
				// spaces pad the line past the value field it cuts out.
				String line = "              =\t";
				double value = cData.getCurrentFieldData(iCount);
				String text = String.valueOf(value);
				// readConstTXT and the calculation program read 15 columns, the tab included, so a
				// longer value is written with as many digits as fit and its exponent.
				for(int digits = 8; text.length() > 14; digits--) text = String.format(Locale.ROOT, "%." + digits + "E", value);
				line = line + text +
					"                                             ";
				fileOut.write(line);
				fileOut.newLine();
			}
			boolean[] modelArray = cData.getModelBooleanArray();
			String line ="Models: ";
			for(int iCount = 0; iCount<modelArray.length; iCount++){
				String zeroOrOne = "0";
				if(modelArray[iCount]) zeroOrOne = "1"; 
				line = line + zeroOrOne;
			}
			// The Models line is written without a trailing line break.
			fileOut.write(line);
			LSSE.status.addStatus("constants.txt file written: " + pathToFile);
			fileOut.close();
			LSSE.status.setConstState(LSSEStatus.STATUS_OK);
		}catch (Exception e){
			LSSE.status.addError(e.toString());
			// Const states: 0 ok, 1 default file missing, 2 read failed, 3 changed: the file was
			// not written.
			LSSE.status.setConstState(LSSEStatus.CONSTS_CHANGED);
		}		
	}
	/**
	 * boolean fileExists(String PathToFile)
	 * a Small method to see if file Exists
	 * 
	 * @param String PathToFile the file in question
	 * @return boolean of if file exists.
	 */
	public boolean fileExists(String PathToFile){
		File theFile = new File(PathToFile);
		return theFile.exists();
	}
	/**
	 * long getFileModifed(String PathToFile
	 * 
	 * @param String PathToFile
	 * @return Longs Returns the time that the file was last modified, or 0L if the file does not exist.
	 */
	public long getFileModifed(String PathToFile){
		File theFile = new File(PathToFile);
		return theFile.lastModified();
	}
	/**
	 * getFieldTextXML()
	 * reads the field.xml data file
	 * 
	 * @return ConstData of the information
	 */
	public ConstData getFieldTextXML(){
		ConstData fieldData = null;
		String sFieldFile = LSSE.getFieldDataFile();
		System.setProperty("javax.xml.parsers.DocumentBuilderFactory", "com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl");
		DocumentBuilderFactory dbfTemp = DocumentBuilderFactory.newInstance();
		DocumentBuilder tempDbuilder;
		try {
			// external entities are not resolved
			dbfTemp.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbfTemp.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			tempDbuilder = dbfTemp.newDocumentBuilder();
			LSSE.status.addStatus("Attempting to read from " + sFieldFile);
			String fieldXML = readFile(sFieldFile);
			Document docTemp = tempDbuilder.parse(new InputSource(new ByteArrayInputStream(fieldXML.getBytes("utf-8"))));
			NodeList nlModel = docTemp.getElementsByTagName("Models");			
			NodeList nlTabData = docTemp.getElementsByTagName("Tab");
			int fieldArrayLength = 0;
			Element eFieldData;
			for(int iCount =0; iCount<nlTabData.getLength(); iCount++){
				eFieldData = (Element)nlTabData.item(iCount);
				NodeList nlFieldData = eFieldData.getElementsByTagName("Field");
				fieldArrayLength +=nlFieldData.getLength();
			}
			// The first pass counts Field elements across all Tabs so that ConstData can be sized
			// before it is filled.
			fieldData = new ConstData(nlModel.getLength(), fieldArrayLength);
			nlTabData = docTemp.getElementsByTagName("Tab");
			
			for (int iCount =0; iCount<nlModel.getLength(); iCount++){
				Element ele = (Element)nlModel.item(iCount);
				// Boolean.parseBoolean is true only for "true" in any case. A missing Default
				// reads as "" and so gives false.
				fieldData.setModelData(iCount, getTextValue(ele,"Short"), 
                                               getTextValue(ele,"Full"),
                                               Boolean.parseBoolean(getTextValue(ele,"Default")));
			}
			int iTally;
			for(int iCount=0; iCount<nlTabData.getLength(); iCount++){
				Element Tabele = (Element)nlTabData.item(iCount);
				NodeList nlFields = Tabele.getElementsByTagName("Field");
				fieldData.setFieldGroup(getTextValue(Tabele,"Name"), getTextValue(Tabele,"Title"),2);
				for (iTally =0; iTally<nlFields.getLength(); iTally++){
					Element fieldEle = (Element) nlFields.item(iTally);
					NodeList nlEnabled =fieldEle.getElementsByTagName("EnabledBy");
					// Every Field needs an EnabledBy element. Without one, enableEle is null, the
					// read stops, and the partly filled ConstData is returned.
					Element enableEle = (Element) nlEnabled.item(0);
					NodeList nlEnabledEle = enableEle.getElementsByTagName("Element");
					
					String[] fieldEnabledBy = new String[nlEnabledEle.getLength()]; 
                    for (int Itr=0; Itr<fieldEnabledBy.length; Itr++){
                        fieldEnabledBy[Itr] = nlEnabledEle.item(Itr).getTextContent(); 
                    }
                    
                    String disabledString = getTextValue(fieldEle,"DisabledValue");
                    double disabledValue;
                    // "x" marks a field with no disabled value, which is stored as negative
                    // infinity.
                    if ("x".equals(disabledString)) {
                    	disabledValue = Double.NEGATIVE_INFINITY;
                    } else {
                    	disabledValue = Double.parseDouble(getTextValue(fieldEle,"DisabledValue"));
                    }
                    
					fieldData.setFieldData ( Integer.parseInt(getTextValue(fieldEle,"ConstFileIndex")),
											 getTextValue(Tabele,"Name"),
											 getTextValue(fieldEle,"FieldName"),
											 getTextValue(fieldEle,"ShortText"),
											 getTextValue(fieldEle,"FullText"),
											 Double.parseDouble(getTextValue(fieldEle,"Default")),
											 disabledValue,
											 fieldEnabledBy	);					
				}	
			}		
		} catch (Exception e) {
			LSSE.status.addError(e.toString());
		}
		return fieldData;
	}
	/**
	 * void writeJTableToCSV(TableModel jtm)
	 * launches the file chooser and system and depending on the return state then writes the table
	 * 
	 * @param TableModel jtm the table model
	 * @return void
	 */
	public void writeJTableToCSV(TableModel jtm){
		JFrame saveFrame = new JFrame("Save As");
		JFileChooser jfc = new JFileChooser(new File(LSSE.getPWD()));
		int hasfile = jfc.showSaveDialog(saveFrame);
		if (hasfile==JFileChooser.APPROVE_OPTION){
			String filePath = jfc.getSelectedFile().getAbsolutePath(); 
			
			try {
				// ".csv" is always appended, so choosing "out.csv" writes "out.csv.csv".
				FileWriter fw = new FileWriter(filePath+ ".csv");
				BufferedWriter bw = new BufferedWriter(fw);
				String data = "";
				for(int i=0; i<jtm.getColumnCount();i++){
					data= data+jtm.getColumnName(i)+",";	
				}
				data = data + "\r\n";
				for(int r=0; r<jtm.getRowCount();r++){
					for(int c=0; c<jtm.getColumnCount(); c++){
						// Values are concatenated without quoting, null cells come out as "null",
						// and every row ends with a comma.
						data = data+jtm.getValueAt(r, c)+",";
					}
					data = data +"\r\n";
				}
				bw.write(data);
				bw.flush();
				bw.close();
			}catch(Exception e){
				LSSE.status.addError(e.toString());
			}					
		}
	}
	/**
	 * void openConstTXTDialog(ConstData cData)
	 * launches the file chooser and depending on the return state then reads it.
	 * @param ConstData cData
	 * @return void 
	 */
	public void openConstTXTDialog(ConstData cData){
		JFrame openFrame = new JFrame("Open new Const File");
		JFileChooser jfc = new JFileChooser(new File(LSSE.getConstFile() ));
		int hasfile = jfc.showOpenDialog(openFrame);
		if (hasfile==JFileChooser.APPROVE_OPTION){
			String filePath = jfc.getSelectedFile().getAbsolutePath();
			readConstTXT(cData, filePath);
		}
	}
	/**
	 * void saveAsConstTXTDialog(ConstData cData)
	 * launches the file chooser and depending on the return state then writes it.
	 * @param ConstData cData
	 */
	public void saveAsConstTXTDialog (ConstData cData){
		JFrame saveFrame = new JFrame("Save As");
		JFileChooser jfc = new JFileChooser(new File(LSSE.getConstFile()));
		int hasfile = jfc.showSaveDialog(saveFrame);
		if (hasfile==JFileChooser.APPROVE_OPTION){
			String filePath = jfc.getSelectedFile().getAbsolutePath(); 
			writeConstTXT(cData, filePath);
		}				
	}	
	
	private String getTextValue(Element elem, String sTag){
		String sText = "";
		NodeList nlTemp = elem.getElementsByTagName(sTag);
		if(nlTemp!= null && nlTemp.getLength()> 0){
			// A missing tag logs an error and returns "", which then fails any numeric parse. An
			// empty element has no first child and throws here.
			sText = nlTemp.item(0).getFirstChild().getNodeValue();
		} else{
			LSSE.status.addError(elem.getNodeName() +"did not contain Tag of "+sTag);
		}
		return sText;
	}
	/**
	 * Maps the whole file read-only and decodes it with the platform default charset.
	 */
	private static String readFile(String path) throws IOException {
	    FileInputStream fisStream = null;
	    MappedByteBuffer bb;
		try {
			fisStream = new FileInputStream(new File(path));
			FileChannel fc = fisStream.getChannel();
			bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
			return Charset.defaultCharset().decode(bb).toString();
		} finally {
			if (fisStream != null) {
				fisStream.close();
			}
		}   
	}	
	public static void copyFile(String src, String dest){
			try {
				File srcFile = new File(src);
				File destFile = new File(dest);
				 // A missing source is only reported as status, and nothing is written.
				 if(!(srcFile.exists())){
					LSSE.status.addStatus("file not found: "+src);
					return;
				 }
				 if(!(destFile.exists())){
					 destFile.createNewFile();
				 }
				 FileChannel source = new FileInputStream(srcFile).getChannel();
				 FileChannel destination = new FileOutputStream(destFile).getChannel();
				 if (destination != null && source != null) {
				     // FileOutputStream truncates an existing destination, so after the transfer
				     // it matches the source.
				     destination.transferFrom(source, 0, source.size());
				 }
				 if(source != null) {
				     source.close();
				 }
				 if(destination != null) {
				    destination.close();
				 }			
			}catch(Exception e){
				LSSE.status.addError(e.toString());
			}
	}
}
