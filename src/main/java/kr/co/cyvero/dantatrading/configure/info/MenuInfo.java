/*
 * Plain holder of one menu entry's fields, all public, with no behavior and no defaults.
 */
package kr.co.cyvero.dantatrading.configure.info;

/**
 * menu 정보를 저장한다.
 */
public class MenuInfo
{
	public String 	index;
	public String 	shortName;
	public String 	name;
	public String 	formName;
	public String 	landFormName;
	public boolean	histroy;
	public boolean	useMenuBar;
	public int authority;
}
