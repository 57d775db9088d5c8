/*
 * Static accessors let code outside this package read and set the package-private ContractData id.
 */
package ua.com.priredor.data.model.data;

public final class ContractData_Helper {
  public static final long getId(ContractData model) {
    return model.id;
  }

  public static final void setId(ContractData model, long value) {
    model.id = value;
  }
}
