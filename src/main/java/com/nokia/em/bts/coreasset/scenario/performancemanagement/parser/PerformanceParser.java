/*
 * Streams an XML file with StAX and passes each measurement element found inside a data section to
 * the sink. Each one goes with the latest timestamp, the first object class and the latest object
 * DN seen before it. parseDate sets the shared SimpleDateFormat's zone from an offset that
 * findTimeZone finds and caches per timestamp text. The static instanceCount acts as a mode: when
 * zero, an element is handled by the first branch that matches it, otherwise every later check
 * also runs.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement.parser;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.poseidon.util.file.Flags;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

public class PerformanceParser {

   /**
    * The pattern comes from the static strings table, which class initialization fills before any
    * instance field is set.
    */
   private final SimpleDateFormat dateFormat = new SimpleDateFormat(strings[1]);
   private Scenario sink;
   private Map<String, TimeZone> timeZones = new HashMap<String, TimeZone>();
   /**
    * parseFile reads this as its mode, and the constructor bumps CoreAssetFactory.callCount when
    * it is nonzero.
    */
   public static int instanceCount;

   public PerformanceParser(Scenario sink)
   {
       this.sink = sink;
       if(instanceCount != 0)
           CoreAssetFactory.callCount++;
   }

   public void parse(File file) throws Exception
   {
       parseFile(file);
   }

   private void parseFile(File file)
       throws Exception
   {
       int mode = instanceCount;
       boolean parseData = false;
       Date termDateAndTime = null;
       String moClass = "";
       String moDn = "";
       String measName = "";
       String measValue = "";
       // The prefix in strings[7] is joined to the file's absolute path, and the result is opened
       // as a URL stream.
       URL url = new URL((new StringBuilder()).append(strings[7]).append(file.getAbsolutePath()).toString());
       InputStream is = null;
       try
       {
           is = url.openStream();
           XMLInputFactory factory = XMLInputFactory.newInstance();
           // With external entities off, the reader does not load entity content from outside the
           // file.
           factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
           XMLStreamReader xmlrd = factory.createXMLStreamReader(is);
           while(xmlrd.hasNext())
           {
               switch(xmlrd.next())
               {
               case XMLStreamReader.START_ELEMENT:
                   if(strings[5].equals(xmlrd.getLocalName()))
                   {
                       // Later measurements carry this date until another timestamp element
                       // appears; before the first one, null is passed to the sink.
                       termDateAndTime = parseDate(xmlrd.getAttributeValue(null, strings[10]));
                       if(mode == 0)
                           break;
                   }
                   // Only the first matching element sets the class, so it stays fixed for the
                   // whole file; getElementText leaves the reader on that element's end tag.
                   if(strings[9].equals(xmlrd.getLocalName()) && moClass.length() == 0)
                   {
                       moClass = xmlrd.getElementText();
                       if(mode == 0)
                           break;
                   }
                   if(strings[6].equals(xmlrd.getLocalName()))
                   {
                       moDn = xmlrd.getElementText();
                       if(mode == 0)
                           break;
                   }
                   // A name starting with strings[4] opens the data section; in mode zero that
                   // opening element is not reported itself.
                   if(xmlrd.getLocalName().startsWith(strings[4]))
                   {
                       parseData = true;
                       if(mode == 0)
                           break;
                   }
                   if(!parseData)
                       break;
                   // Inside the section, any other element counts as a measurement: its local name
                   // is the name and its text is the value; getElementText throws on elements that
                   // hold child elements.
                   measName = xmlrd.getLocalName();
                   measValue = xmlrd.getElementText();
                   sink.addMeasurement(termDateAndTime, moClass, moDn, measName, measValue);
                   if(mode == 0)
                       break;
                   // a set flag falls through to the end-element check

               case XMLStreamReader.END_ELEMENT:
                   // A closing tag starting with strings[8] ends the section, and elements after
                   // it are ignored until a new section opens.
                   if(xmlrd.getLocalName().startsWith(strings[8]))
                       parseData = false;
                   break;

               default:
                   break;
               }
           }
       }
       finally
       {
           Flags.closeQuietly(is);
       }
   }

    private Date parseDate(String termDateAndTime)
        throws ParseException
    {
        // A timestamp whose offset matches the pattern is parsed in that zone; one with no match
        // falls back to the zone named by strings[0].
        TimeZone dtaTimeZone = findTimeZone(termDateAndTime);
        // default time zone when the value carries no recognizable offset
        dateFormat.setTimeZone(dtaTimeZone != null ? dtaTimeZone : TimeZone.getTimeZone(strings[0]));
        Date gmtTermDateAndTime = dateFormat.parse(termDateAndTime);
        // The Calendar round trip keeps the parsed instant, and since a Date carries no zone, the
        // offset matters only while parsing.
        Calendar calendar = Calendar.getInstance();
        calendar.setLenient(true);
        calendar.setTime(gmtTermDateAndTime);
        return calendar.getTime();
    }

    private TimeZone findTimeZone(String termDateAndTime)
    {
        // The cache key is the whole timestamp text, so each distinct string is matched once;
        // texts with no offset are not cached and are matched again each time.
        TimeZone timeZone = timeZones.get(termDateAndTime);
        if(timeZone != null)
            return timeZone;
        Matcher matcher = Pattern.compile(strings[3]).matcher(termDateAndTime);
        if(matcher.find())
        {
            // The zone ID is strings[2] followed by both captured groups, and TimeZone.getTimeZone
            // returns GMT for an ID it does not recognize.
            timeZone = TimeZone.getTimeZone((new StringBuilder()).append(strings[2]).append(matcher.group(1)).append(matcher.group(2)).toString());
            timeZones.put(termDateAndTime, timeZone);
            return timeZone;
        } else
        {
            return null;
        }
    }

    // restores a string constant stored in XOR-masked form
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        // Each char is XORed with a key chosen by index mod 5: index 7 gives 7 % 5 = 2, so key 91,
        // and applying the same keys again restores the input.
        for(int index = 0; index < chars.length; index++)
        {
            int key;
            switch(index % 5)
            {
            case 0:
                key = 52;
                break;
            case 1:
                key = 103;
                break;
            case 2:
                key = 91;
                break;
            case 3:
                key = 52;
                break;
            default:
                key = 93;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    private static final String[] strings = new String[] {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };
}
