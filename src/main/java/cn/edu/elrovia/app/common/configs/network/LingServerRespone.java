/*
 * Generic envelope read from server replies: a status code, message text and typed payload.
 */
package cn.edu.elrovia.app.common.configs.network;

import java.io.Serializable;

public class LingServerRespone<T> implements Serializable
{
   public int status;
   public String info;
   public T data;
}
