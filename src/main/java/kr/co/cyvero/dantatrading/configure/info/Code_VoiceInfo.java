/*
 * Plain holder for one voice-list entry: code, code name and input name, all defaulting to empty
 * strings.
 */
package kr.co.cyvero.dantatrading.configure.info;

public class Code_VoiceInfo 
{
	public String strCode;
	public String strCodeName;
	public String strInputName;
	
	public Code_VoiceInfo()
	{
		strCode = "";
		strCodeName = "";
		strInputName = "";
	}
	
	@Override
	public String
		toString()
	{
		return "["+strCode+", "+strCodeName+", "+strInputName+"]";
	}
}
