package kr.co.cyvaren.Util;

import java.util.Properties;
import java.util.Random;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends a mail from the user's account over SMTP (smtp.host / smtp.port system properties; SSL on
 * port 465) and holds the code the mail carries.
 */
public class GMailSender {

    private final String user;
    private final String password;
    private final String emailCode;

    public GMailSender(String user, String password) {
        this.user = user;
        this.password = password;
        emailCode = String.valueOf(100000 + new Random().nextInt(900000));
    }

    /** The 6-digit code made for this sender; the same on every call. */
    public String getEmailCode() {
        return emailCode;
    }

    /** Blocks until the mail is sent; returns the text to show. */
    public String sendMail(String subject, String body, String to) {
        String port = System.getProperty("smtp.port", "465");
        Properties props = new Properties();
        props.put("mail.smtp.host", System.getProperty("smtp.host", "smtp.gmail.com"));
        props.put("mail.smtp.port", port);
        // With auth on, JavaMail logs in only when the server offers AUTH.
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.ssl.enable", String.valueOf(port.equals("465")));
        try {
            Session session = Session.getInstance(props, new Authenticator() {
                @Override
                protected PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication(user, password);
                }
            });
            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress(user));
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
            message.setSubject(subject, "UTF-8");
            message.setText(body, "UTF-8");
            Transport.send(message);
            return "임시 비밀번호가 발송되었습니다.";
        } catch (Exception e) {
            e.printStackTrace();
            return "메일 발송에 실패했습니다. 이메일 주소를 확인해 주세요.";
        }
    }
}
