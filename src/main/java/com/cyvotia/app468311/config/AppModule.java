/*
 * Describes one navigation section built from an entry of the configuration's modules array: its
 * display name, icon file name, target URL, type, and optional CSS and JavaScript snippets.
 * ConfigLoader fills it field by field; the section adapter shows its name and icon, and the click
 * listener opens its URL with a view chosen by its type.
 */
package com.cyvotia.app468311.config;

public final class AppModule
{
  private String name;
  private String icon;
  private String url;
  private String type;
  private String cssSnippet;
  private String jsSnippet;

  public final String getName()
  {
    return name;
  }

  public final String getIcon()
  {
    return icon;
  }

  public final void setName(String name)
  {
    this.name = name;
  }


  public final void setIcon(String icon)
  {
    this.icon = icon;
  }

  public final String getUrl()
  {
    return url;
  }

  public final void setUrl(String url)
  {
    this.url = url;
  }

  public final String getType()
  {
    return type;
  }

  public final void setType(String type)
  {
    this.type = type;
  }

  public final String getCssSnippet()
  {
    return cssSnippet;
  }

  public final void setCssSnippet(String cssSnippet)
  {
    this.cssSnippet = cssSnippet;
  }

  public final String getJsSnippet()
  {
    return jsSnippet;
  }

  public final void setJsSnippet(String jsSnippet)
  {
    this.jsSnippet = jsSnippet;
  }
}
