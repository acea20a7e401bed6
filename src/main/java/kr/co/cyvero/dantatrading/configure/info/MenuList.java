/*
 * Tree node for menus: each list holds its own menu entries and nested MenuList children, both
 * created empty by the constructor.
 */
package kr.co.cyvero.dantatrading.configure.info;

import java.util.ArrayList;

public class MenuList
{
	public String			m_strTitle;
	public String			m_strHeight						= null;
	
	public ArrayList<MenuList>	m_arrSubLists					= null;
	public ArrayList<MenuInfo>	m_arrMenus						= null;
	public String			m_strMenuDescription;
	
	public MenuList()
	{
		m_arrSubLists	= new ArrayList<MenuList>();
		m_arrMenus		= new ArrayList<MenuInfo>();
	}
}
