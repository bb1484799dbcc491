/*
 * Breaks newline-separated text into pieces no wider than a given width and wraps each piece in
 * <token></token>, returning all of them joined together. Each method parses the width from a
 * string; null or empty input gives "". A line no longer than the width becomes one token
 * unchanged. The methods differ only on longer lines: splitString packs whole space-separated
 * words, while splitString1 and splitString2 both cut at fixed character offsets and give the same
 * tokens.
 */
package com.evsavia.utils.split;

import java.util.StringTokenizer;

public class Split
{
	/**
	 * For a line wider than the width, whole words are packed into a buffer until the next word
	 * would overflow, and the buffer is then written out as a token.
	 */
	public static String splitString(String inputStr, String length)
	{
		StringBuffer outputXML = new StringBuffer("");
		try{
		// The width is parsed before input is checked, so a non-numeric width is caught below and
		// "" is returned.
		int strLength = Integer.parseInt(length);
        if(inputStr!=null &&
                inputStr.length()>0)
        {
          // StringTokenizer skips empty tokens, so blank lines produce no token; a "\r" stays on
          // the line and counts toward its length.
          StringTokenizer st = new StringTokenizer(inputStr,"\n");
                            while (st.hasMoreElements())
                            {
                            	String line = st.nextElement().toString();
                            	if(line.length()>strLength)
                            	{
                            		// Runs of spaces act as one separator and tabs are not split
                            		// on, so repeated spaces collapse into one.
                            		StringTokenizer stSpace = new StringTokenizer(line," ");
                            		StringBuffer tempLine = new StringBuffer();
                            		while(stSpace.hasMoreElements())
                                	{
                            			String words = stSpace.nextElement().toString();
                            			// At width 10, "aaa bbb ccc ddd" builds "aaa bbb " (8
                            			// chars), and then "ccc" would need 11, so "aaa bbb " is
                            			// emitted with its trailing space kept.
                            			if(tempLine.length()+words.length()<strLength)
                            				tempLine.append(words + " ");
                            			else if(tempLine.length()+words.length()==strLength)
                            				tempLine.append(words);
                            			else
                            			{
                            				// The buffer grows past the width only when it holds a
                            				// single word longer than the width, added alone after
                            				// a reset. That word is cut into width-sized chunks: a
                            				// 25-character word at width 10 gives chunks of 10, 10
                            				// and 5.
                            				if(tempLine.length()>0 && tempLine.length()<=strLength)
                                        	{
                                        		outputXML.append("<token>");
                                        		outputXML.append(tempLine);
                                        		outputXML.append("</token>");
                                        	}
                            				else
                            				{
                            					int i=0;
                            					for(i=0;i<tempLine.length();i=i+strLength)
                            					{
                            						if(i+strLength<=tempLine.length()){
                            							outputXML.append("<token>");
                                                		outputXML.append(tempLine.substring(i,i+strLength));
                                                		outputXML.append("</token>");
                            						}
                            						else{
                            							outputXML.append("<token>");
                                                		outputXML.append(tempLine.substring(i,tempLine.length()));
                                                		outputXML.append("</token>");
                            						}
                            					}


                            				}
                            				// The new buffer starts with the word that did not
                            				// fit; a trailing space is added only if there is room
                            				// for it.
                            				tempLine = new StringBuffer();
                            				if(tempLine.length()+words.length()<strLength)
                                				tempLine.append(words + " ");
                            				else
                            					tempLine.append(words);
                            			}

                            		}
                            		// Writes out the last partly filled buffer, chunked the same
                            		// way, so the last words of the line are kept.
                            		if(tempLine.length()>0)
                            		{
                            			int i=0;
                            			for(i=0;i<tempLine.length();i=i+strLength)
            					      {
            						       if(i+strLength<=tempLine.length()){
                                		outputXML.append("<token>");
                                        outputXML.append(tempLine.substring(i,i+strLength));
                                        outputXML.append("</token>");
            						}
            						else{
                                		outputXML.append("<token>");
                                        outputXML.append(tempLine.substring(i,tempLine.length()));
                                        outputXML.append("</token>");
            						         }
            					      }
                            		}
                            	}
                            	else
                            	{
                                	outputXML.append("<token>");
                                	outputXML.append(line);
                                	outputXML.append("</token>");
                            	}
                            }
        }
		}catch(Exception e)
		{
			// Any exception is printed, and the tokens built up to that point are returned.
			e.printStackTrace();
		}
		return outputXML.toString();
	}
	public static String splitString1(String inputStr, String length)
	{
		StringBuffer outputXML = new StringBuffer("");
		try{
		int strLength = Integer.parseInt(length);
        if(inputStr!=null &&
                inputStr.length()>0)
        {
          StringTokenizer st = new StringTokenizer(inputStr,"\n");
                            while (st.hasMoreElements())
                            {
                            	String line = st.nextElement().toString();
                            	if(line.length()>strLength)
                            	{

                            		int i=0;
                            			// Fixed-offset cut: "abcdefghijkl" at width 5 gives
                            			// "abcde", "fghij" and "kl".
                            			for(i=0;i<line.length();i=i+strLength)
            					      {
            						       if(i+strLength<=line.length()){
                                		outputXML.append("<token>");
                                        outputXML.append(line.substring(i,i+strLength));
                                        outputXML.append("</token>");
            						}
            						else{
                                		outputXML.append("<token>");
                                        outputXML.append(line.substring(i,line.length()));
                                        outputXML.append("</token>");
            						}
            					      }
                            	}
                            	else
                            	{
                            		outputXML.append("<token>");
                                	outputXML.append(line);
                                	outputXML.append("</token>");
                            	}
                            }
        }
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return outputXML.toString();
	}
	public static String splitString2(String inputStr, String length)
	{
		StringBuffer outputXML = new StringBuffer("");
		try{
		int strLength = Integer.parseInt(length);
        if(inputStr!=null &&
                inputStr.length()>0)
        {
          StringTokenizer st = new StringTokenizer(inputStr,"\n");

                            while (st.hasMoreElements())
                            {
                            	String line = st.nextElement().toString();
                            	if(line.length()>strLength)
                            	{
                            		StringBuffer tempLine = new StringBuffer();

                            			// The buffer is written out once it holds the full width,
                            			// just before the next character is added. For 12
                            			// characters at width 5 that happens at i=5 and i=10,
                            			// leaving "kl" for the final token.
                            			for(int i=0;i<line.length();i++)
            					        {
                            				if(tempLine.length()>=strLength)
                            				{
                            					outputXML.append("<token>");
                            					outputXML.append(tempLine);
                            					outputXML.append("</token>");
                            					tempLine = new StringBuffer();


                            				}
                            				tempLine.append(line.charAt(i));
                        			        }
                            			// Writes out the leftover characters. This buffer is never
                            			// empty here, because the line is longer than the width.
                            			if(tempLine.length()>0)
                            			{
                            				outputXML.append("<token>");
            					                outputXML.append(tempLine);
            					                outputXML.append("</token>");
                            			}

                            	}
                            	else
                            	{
                            		outputXML.append("<token>");
                                	outputXML.append(line);
                                	outputXML.append("</token>");
                            	}
                            }
        }
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return outputXML.toString();
	}
}
