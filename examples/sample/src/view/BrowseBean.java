package view;

/** Backing bean of browse.jspx (request scope in faces-config.xml). */
public class BrowseBean
{
  public String next()
  {
    return "next";
  }
}
