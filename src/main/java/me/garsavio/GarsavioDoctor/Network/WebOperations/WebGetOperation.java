/*
 * Base for GET operations. It fixes the method to GET and reports no named parameters; subclasses
 * supply the URL and parsing.
 */
package me.garsavio.GarsavioDoctor.Network.WebOperations;

import me.garsavio.Pedometer.WebOperations.WebOperation;
import me.garsavio.g7network.G7HttpMethod;

public abstract class WebGetOperation extends WebOperation
{
  public WebGetOperation(WebOperation.WebOperationCallback paramWebOperationCallback)
  {
    super(paramWebOperationCallback);
  }

  public G7HttpMethod getMethod()
  {
    return G7HttpMethod.GET;
  }

  /**
   * Final, so a subclass cannot declare named parameters.
   */
  @Override
  protected final String[] getParamNames()
  {
    return null;
  }
}
