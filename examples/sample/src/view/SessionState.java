package view;

/** State kept for the user's session (session scope in faces-config.xml). */
public class SessionState
{
  private String _lastPage;

  public String getLastPage()
  {
    return _lastPage;
  }

  public void setLastPage(String page)
  {
    _lastPage = page;
  }
}
