/*
 * Holds a ticket string together with its ServiceTicketContent claims as a Gson-mapped model.
 * Values go in through chained builder methods, plain setters or the public fields, and none of
 * these validate anything. equals, hashCode and toString each cover the same two fields, and
 * toString re-indents the content's own multi-line text so it nests under its label.
 */
package io.swagger.client.membership.model;

import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModelProperty;

public class ServiceTicket {
  
  @SerializedName("ticket")
  public String ticket = null;
  
  @SerializedName("content")
  public ServiceTicketContent content = null;

  /**
   * Works like setTicket but returns this, so calls can be chained, as in new
   * ServiceTicket().ticket(t).content(c).
   */
  public ServiceTicket ticket(String ticket) {
    this.ticket = ticket;
    return this;
  }

  /**
  * ticket can be used for following api requests.
  **/
  @ApiModelProperty(required = true, value = "ticket can be used for following api requests.")
  public String getTicket() {
    return ticket;
  }
  public void setTicket(String ticket) {
    this.ticket = ticket;
  }

  public ServiceTicket content(ServiceTicketContent content) {
    this.content = content;
    return this;
  }

  /**
  * Get content
  **/
  @ApiModelProperty(required = true, value = "")
  public ServiceTicketContent getContent() {
    return content;
  }
  public void setContent(ServiceTicketContent content) {
    this.content = content;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing exact classes rather than using instanceof means a subclass instance never equals
    // a ServiceTicket.
    if (o == null || ServiceTicket.class != o.getClass()) {
      return false;
    }

    ServiceTicket serviceTicket = (ServiceTicket) o;
    return StringUtils.equal(this.ticket, serviceTicket.ticket)
        && StringUtils.equal(this.content, serviceTicket.content);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields that equals compares; a field added to one must be added to the
    // other.
    return StringUtils.hash(ticket, content);
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class ServiceTicket {\n");
    
    sb.append("    ticket: ").append(toIndentedString(ticket)).append("\n");
    sb.append("    content: ").append(toIndentedString(content)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // For example, the text a, newline, b comes back as a, newline, four spaces, b.
    return o.toString().replace("\n", "\n    ");
  }
  
}
