package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.tool.XmlTool;
import com.nokia.em.poseidon.util.file.FileUtils;

/**
 * This class extracts tech log files from gzip and zip files, recursively
 * if wanted.
 */
public class TechLogFileExtractor {
	
	private static final String keyOne = decode("");
	private static final String keyTwo = decode("");
	private static final String keyFive;
	private static final String keyFour;
	private static final String keyThree;
	
	static{
		keyThree = decode("");
	}
	static{
		keyFour = decode("");
	}
	static{
		keyFive = decode("");
	}
	
	private static final String[] messages = new String[]{
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
	};
	
	private List<File> extractedFiles = new ArrayList<File>();
	private List<File> passthroughFiles = new ArrayList<File>();;
	
	private Logger log = Logger.getLogger(getClass());

	private File sourceFile;
	
	private int index;
	/** temp folder, keeping remaining temp files. */
	private File workDir;

	/** original file name of the source file. */
	private String fileName;
	
	/** a copy of the original file name of the source file received as argument. */
	private final String originalName;
	
	/** whether to recursively extract compressed files inside compressed files.
	 * 
	 * The default setting is true. */
	private boolean recursive = true;
	
	/** Tested with the upper-case file name and the index; a zip file it accepts
	 * is not unpacked but kept as a passthrough file. */
	private BiPredicate<String, Integer> filter;

	/**
	 * Reverses the character masking of the string constants.
	 * 
	 * @param masked masked string.
	 * @return the plain, interned string.
	 */
	private static String decode(String masked){
		char[] chars = masked.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int mask;
			switch (pos % 5) {
				case 0:
					mask = 121;
					break;
				case 1:
					mask = 26;
					break;
				case 2:
					mask = 23;
					break;
				case 3:
					mask = 19;
					break;
				default:
					mask = 91;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * constructs TechLogFileExtractor for given source file, recursively.
	 * 
	 * @param sourcef source file from which log files to be extracted.
	 * @param origName original file name of the source file.
	 * @param index index used for the working directory and the filter. 
	 * @throws IOException
	 */
	public TechLogFileExtractor(File sourcef, String origName, int index) throws IOException{
		this(sourcef, origName, index, true);
	}

	/**
	 * constructs TechLogFileExtractor for given source file and whether recursively. 
	 * 
	 * @param sourcef source file from which log files to be extracted.
	 * @param origName original file name of the source file.
	 * @param index index used for the working directory and the filter.
	 * @param isRecursive
	 * @throws IOException
	 */
	public TechLogFileExtractor(File sourcef, String origName, int index, boolean isRecursive) throws IOException{
		this(sourcef, origName, index, isRecursive, null);
	}
	
	/**
	 * Constructs TechLogFileExtractor for given source file, scenario file name and a file name filter. 
	 * 
	 * @param sourcef source file from which log files to be extracted.
	 * @param origName original file name of the source file.
	 * @param index index used for the working directory and the filter. 
	 * @param isRecursive indicating if recursively.
	 * @param filterObject the filter, if null then the default filter is used. 
	 * @throws IOException
	 */
	public TechLogFileExtractor(File sourcef, String origName, int index, boolean isRecursive, BiPredicate<String, Integer> filterObject) throws IOException{
		this.sourceFile = sourcef;
		this.index = index;
		this.workDir = FileUtils.getTempDirectory(String.valueOf(this.index));
		fileName = origName;
		originalName = fileName;
		recursive = isRecursive;
		try{
			if(filterObject != null){
				filter = filterObject;
			} else{
				filter = this::acceptsEntry;
			}
			if (XmlTool.isGzipFile(sourceFile)) {
				extractGzipFile(sourceFile);
			} else if (XmlTool.isZipFile(sourceFile)) {
				extractZipFile(sourceFile, fileName);
			} else{
				/* Source file is not an archive: it is renamed to the original
				 * name if needed and then added to the extracted files. */
				if(!sourceFile.getName().equals(fileName)){
					File src = new File(workDir,fileName);
					src.deleteOnExit();
					if(src.exists()) {
						if (!src.delete()){
							log.error(messages[13].concat(fileName).concat(messages[9]));
						}
					}
					if(!sourceFile.renameTo(src)){
						log.error(messages[10].concat(sourceFile.getName()).concat(messages[12]).concat(fileName).concat(messages[11]));
					}
					extractedFiles.add(src);
				} else{
					extractedFiles.add(sourceFile);
				}
			}
		}catch(IOException e){
			throw e;
		}
		/* passthrough files are added to the extracted files once, at the end. */
		extractedFiles.addAll(passthroughFiles);
	}
	
	private Boolean acceptsEntry(String f, Integer i) {
		if (i != null && !f.matches(messages[2] + i + messages[1])
				&& !f.equals( messages[3] + i + messages[0] )){
			return true;
		} else{
			return false;
		}
	}
	
	/**
	 * Extracts log file from the given java.util.zip.GZIPInputStream.
	 * 
	 * @param gzipFile resource file to extract the techLog file.
	 * @throws IOException if an input\output exception occurs.
	 */
	private void extractGzipFile(File gzipFile) throws IOException{
		byte[] buf = new byte[1024];
		GZIPInputStream in = null;
		FileOutputStream out = null;
		FileInputStream fIn = null;
		File f = null;
		String entryName = gzipFile.getName();
		if((entryName.startsWith(messages[24]) || entryName.startsWith(messages[21])) && entryName.endsWith(messages[20])){
			entryName = fileName;
		}
		if(entryName.toLowerCase().lastIndexOf(messages[17]) != -1){
			entryName = entryName.substring(0, entryName.lastIndexOf(messages[22]));
		} else if(entryName.toLowerCase().lastIndexOf(messages[16]) != -1){
			entryName = entryName.substring(0, entryName.lastIndexOf(messages[15]));
			if(entryName.toLowerCase().lastIndexOf(messages[19]) == -1){
				entryName = entryName.concat(messages[18]);
			}
		}
		f = new File(workDir,entryName);
		f.deleteOnExit();
		fIn = new FileInputStream(gzipFile);
		in = new GZIPInputStream(fIn);
		out = new FileOutputStream(f);
		int count;
		while((count = in.read(buf)) > 0){
			out.write(buf, 0, count);
		}
		in.close();
		out.close();
		try{
			if(recursive && XmlTool.isGzipFile(f)){
				extractGzipFile(f);
				deleteIntermediate(f);
			} else if(recursive && XmlTool.isZipFile(f)){
				extractZipFile(f, entryName);
				deleteIntermediate(f);	
			}else{
				extractedFiles.add(f);
			}	
		}catch (IOException e){
			log.error(messages[23] + f.getName() + messages[14] + e.getMessage());
			extractedFiles.add(f);
		}
	}

	/**
	 * Extracts log file from the given java.util.zip.ZipInputStream.
	 * 
	 * @param zipFile resource file to extract the techLog file.
	 * @param logFileName name of the log file that was saved in the zip format.
	 * @throws IOException if an input\output exception occurs.
	 */
	private void extractZipFile(File zipFile, final String logFileName) throws IOException{
		File entryFile=null;
		FileOutputStream outFileStream = null;
		BufferedOutputStream bufferOutStream = null;
		ZipEntry entry = null;
		String fileNameUpper = logFileName.toUpperCase();
		if(!fileNameUpper.endsWith(messages[6]) || !filter.test(fileNameUpper, index)){
			ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
			while((entry = in.getNextEntry()) != null){
				byte[] buf = new byte[1024];
				entryFile = new File(workDir,entry.getName());
				if(!isInsideWorkDir(entryFile)){
					log.error("Zip entry " + entry.getName() + " of " + zipFile.getName() + " lies outside the working directory and is skipped.");
					continue;
				}
				entryFile.deleteOnExit();
				if(entry.isDirectory()){
					entryFile.mkdirs();
					continue;
				}
				entryFile.getParentFile().mkdirs();
				outFileStream = new FileOutputStream(entryFile);
				bufferOutStream = new BufferedOutputStream(outFileStream, buf.length);
				int count;
				while ((count = in.read(buf,0,buf.length)) != -1) {
					bufferOutStream.write(buf, 0, count);
				}
				bufferOutStream.flush();
				bufferOutStream.close();
				outFileStream.close();
				try{
					if(recursive && XmlTool.isZipFile(entryFile)){
						extractZipFile(entryFile, entryFile.getName());
						deleteIntermediate(entryFile);
					} else if(recursive && XmlTool.isGzipFile(entryFile)){
						extractGzipFile(entryFile);
						deleteIntermediate(entryFile);
					}else{
						extractedFiles.add(entryFile);
					}	
				}catch (IOException e){
					log.error(messages[7] + entryFile.getName() + messages[5] + e.getMessage());
					extractedFiles.add(entryFile);
				}
			}
			in.close();
		} else{
			log.debug(messages[4].concat(logFileName));
			/* The file is not unpacked; it is kept as a passthrough file unless
			 * its name has the excluded ending or it is the original source file. */
			if (!zipFile.getName().toLowerCase().endsWith(messages[8]) && !zipFile.getName().equals(originalName)){
				passthroughFiles.add(zipFile);
			}
		}
	}
	
	/**
	 * Tells whether the given file lies within the working directory.
	 * 
	 * @param file file to test.
	 * @return true if the file is located below the working directory.
	 * @throws IOException if a canonical path cannot be determined.
	 */
	private boolean isInsideWorkDir(File file) throws IOException{
		String base = workDir.getCanonicalPath();
		if(!base.endsWith(File.separator)){
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}
	
	/**
	 * Method is used to delete intermediate files, meaning the files that where
	 * only used temporary. 
	 * 
	 * @param tempGzipFile
	 */
	private void deleteIntermediate(File tempGzipFile){
		if(!passthroughFiles.contains(tempGzipFile)){
			if(!tempGzipFile.delete()){
				tempGzipFile.deleteOnExit();
			}
		}
	}
	
	/**
	 * Method to get array list of extracted log file or files.
	 * 
	 * @return arraylist of extracted file or files. 
	 */
	public List<File> getExtractedFiles(){
		return extractedFiles;		
	}
	
	/**
	 * Method to get the orginal source file.
	 * 
	 * @return an instance of the techlog file.
	 */
	public File getSourceFile() {
		return sourceFile;
	}
}
