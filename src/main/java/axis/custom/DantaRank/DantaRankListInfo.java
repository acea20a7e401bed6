/*
 * Holds the data for one ranking row; the strings start empty rather than null, so setData can
 * call length() and equals() on them directly, and nType picks the row layout.
 */
package axis.custom.DantaRank;

public class DantaRankListInfo 
{
	public int		iNrec		= 0;
	public String 	strRtsCode	= "";
	public String 	strCode	 	= "";
	public String 	strName 	= "";
	public String 	strCurr 	= "";
	public String 	strRate 	= "";
	public String 	strGubn 	= "";
	public String 	strRank		= "";
	public String   strFrat 	= "";
	public String   strGrat 	= "";
	public String   strSrat 	= "";
	public String 	strAstr 	= ""; 	//관심종목
	
	public int		nType		= 0;	// 0(new), 1(rank)
}
