/*
 * Base for operations that fix the HTTP method to POST; subclasses supply everything else.
 */
package me.garsavio.GarsavioDoctor.Network.WebOperations;

import me.garsavio.Pedometer.WebOperations.WebOperation;
import me.garsavio.g7network.G7HttpMethod;

public abstract class WebPostOperation extends WebOperation
{
  public WebPostOperation(WebOperation.WebOperationCallback paramWebOperationCallback)
  {
    super(paramWebOperationCallback);
  }

  public G7HttpMethod getMethod()
  {
    return G7HttpMethod.POST;
  }
}
